package com.raltavik.ui.render;

import com.raltavik.ui.Theme;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_10142;
import net.minecraft.class_276;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_5944;
import net.minecraft.class_6367;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Background blur.
 *
 * <p>Each frame, on the first panel of the frame,
 * the current screen is copied into a reduced-size offscreen buffer. Every
 * panel then samples that buffer with the
 * {@linkplain FluxShaders#ROUNDED_BLUR rounded blur shader}, so panels blur and appear
 * as frosted rounded shapes at the same time.
 *
 * <p>Everything degrades gracefully: if a shader fails, the failure
 * is reported to {@link FluxShaders} and {@link #panel} returns {@code false}
 * so the caller can fall back to a flat, solid-colored panel.
 */
public final class BlurRenderer {

    private static final class_310 CLIENT = class_310.method_1551();

    /** The scene copy is kept at reduced resolution. */
    private static final int DOWNSCALE = 2;

    /** Identity matrix for the fullscreen capture quad. */
    private static final Matrix4f IDENTITY = new Matrix4f();
    private static final Vector4f CORNER = new Vector4f();

    private static class_276 scene;          // scene capture, full screen at reduced size
    private static int sceneWidth;
    private static int sceneHeight;

    /** Capture happens once per frame, on the first panel that asks for it. */
    private static boolean capturedThisFrame;

    /** Set after an unrecoverable failure; skips all blur work from then on. */
    private static boolean failed;

    private BlurRenderer() {
    }

    /** True when panels should be frosted. */
    public static boolean isAvailable() {
        return !failed && FluxShaders.isBlurAvailable() && Theme.blurEnabled;
    }

    /** Frees GPU resources. */
    public static void dispose() {
        if (scene != null) {
            try {
                scene.method_1238();
            } catch (Throwable ignored) {
            }
            scene = null;
        }
        sceneWidth = sceneHeight = 0;
    }

    /** Called once per frame so the capture pass runs again next time it is needed. */
    public static void beginFrame() {
        capturedThisFrame = false;
    }

    /**
     * Captures the scene, on first request of the frame. A no-op when blur is
     * unavailable or the scene was already captured this frame.
     */
    public static void capture() {
        if (!isAvailable() || capturedThisFrame) {
            return;
        }
        // Marked before the capture runs, so a capture that throws is not retried by later panels
        // in the same frame.
        capturedThisFrame = true;
        try {
            captureScene();
        } catch (Throwable t) {
            // Unlike a failure flagged only in FluxShaders, this flag is never cleared here, so
            // blur stays off even after the shaders recover.
            failed = true;
            FluxShaders.markBlurBroken(t);
            dispose();
        }
    }

    /**
     * Fills a rounded rectangle with the blurred screen behind it.
     *
     * @return {@code false} when the blur is unavailable, so the caller can paint a flat fallback panel.
     */
    public static boolean panel(class_332 graphics, float x, float y, float width, float height, float radius, float alpha) {
        if (!isAvailable()) {
            return false;
        }
        capture();
        // A capture that failed disposes the target and leaves it null, so this returns false in
        // that case.
        if (scene == null) {
            return false;
        }

        try {
            class_5944 shader = RenderSystem.setShader(FluxShaders.ROUNDED_BLUR);
            if (shader == null) {
                FluxShaders.markBlurBroken(new IllegalStateException("blur program is null"));
                return false;
            }

            float screenW = Render2D.scaledWidth();
            float screenH = Render2D.scaledHeight();

            // Panel corners in screen space, converted to scene UVs with v flipped.
            Matrix4f matrix = graphics.method_51448().method_23760().method_23761();
            // The pose matrix moves the panel into screen space; UVs must come from the
            // transformed corners, not the raw x and y.
            CORNER.set(x, y, 0.0F, 1.0F).mul(matrix);
            float panelX0 = CORNER.x;
            float panelY0 = CORNER.y;
            CORNER.set(x + width, y + height, 0.0F, 1.0F).mul(matrix);
            float panelX1 = CORNER.x;
            float panelY1 = CORNER.y;

            float u0 = panelX0 / screenW;
            float u1 = panelX1 / screenW;
            // V is flipped because framebuffer rows run bottom-up while screen y runs top-down; a
            // panel at y=0 on a 270-high screen gets v0=1.
            float v0 = 1.0F - panelY0 / screenH;
            float v1 = 1.0F - panelY1 / screenH;

            Render2D.setUniform(shader, "FluxRect", u0, v0, u1, v1);
            Render2D.setUniform(shader, "FluxSize", width, height);
            Render2D.setUniform(shader, "FluxRadius", radius, radius, radius, radius);
            // One texel of the reduced target, e.g. 1/960 for a 960-wide capture; sceneWidth is
            // nonzero here because scene is not null.
            Render2D.setUniform(shader, "FluxTexel", 1.0F / sceneWidth, 1.0F / sceneHeight);
            Render2D.setUniform(shader, "FluxBlur", Math.max(0.0F, Theme.blurStrength));

            RenderSystem.setShaderTexture(0, scene.method_30277());

            float a = Math.max(0.0F, Math.min(1.0F, alpha));
            // Alpha is clamped to 0..1 and put in the top byte over white, e.g. 0.5 rounds to 128
            // and gives 0x80FFFFFF.
            int tint = (Math.round(a * 255.0F) << 24) | 0x00FFFFFF;

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1575);
            // The scene UVs are passed as the texture coordinate.
            vertex(buffer, matrix, x, y, u0, v0, tint);
            vertex(buffer, matrix, x, y + height, u0, v1, tint);
            vertex(buffer, matrix, x + width, y + height, u1, v1, tint);
            vertex(buffer, matrix, x + width, y, u1, v0, tint);
            class_286.method_43433(buffer.method_60800());

            // Blend is left off after the panel, so callers that need blending must enable it
            // again.
            RenderSystem.disableBlend();
            return true;
        } catch (Throwable t) {
            // Any exception while drawing turns blur off for good and the caller falls back to the
            // flat panel.
            failed = true;
            FluxShaders.markBlurBroken(t);
            return false;
        }
    }

    // ----------------------------------------------------------- capture ---

    private static void captureScene() {
        class_276 main = CLIENT.method_1522();
        // Math.max keeps the target at least 1x1 when the main buffer is narrower than DOWNSCALE
        // pixels.
        int width = Math.max(1, main.field_1482 / DOWNSCALE);
        int height = Math.max(1, main.field_1481 / DOWNSCALE);

        // The target is rebuilt only when the reduced size changes, e.g. a 1921x1080 window gives
        // 960x540; same-size frames reuse it.
        if (scene == null || sceneWidth != width || sceneHeight != height) {
            dispose();
            scene = new class_6367(width, height, false);
            scene.method_1236(0.0F, 0.0F, 0.0F, 1.0F);
            sceneWidth = width;
            sceneHeight = height;
        }

        // Render the whole scene into the reduced-size target.
        scene.method_1230();
        // Binding the capture target also sets the viewport to its reduced size, so the fullscreen
        // quad fills it exactly.
        scene.method_1235(true);
        RenderSystem.disableBlend();
        RenderSystem.setShader(class_10142.field_53880);
        RenderSystem.setShaderTexture(0, main.method_30277());
        drawFullscreenQuad();
        // Blend was disabled so the copy overwrites the target; it is re-enabled for the rest of
        // the frame.
        RenderSystem.enableBlend();

        // Rebind the main framebuffer for the rest of the frame.
        main.method_1235(true);
    }

    /** Draws a fullscreen quad with vertically flipped texture coordinates. */
    private static void drawFullscreenQuad() {
        float screenW = Render2D.scaledWidth();
        float screenH = Render2D.scaledHeight();
        class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1575);
        // V runs from 1 at the top to 0 at the bottom, so the bottom-up main framebuffer is copied
        // upright.
        vertex(buffer, IDENTITY, 0.0F, 0.0F, 0.0F, 1.0F, 0xFFFFFFFF);
        vertex(buffer, IDENTITY, 0.0F, screenH, 0.0F, 0.0F, 0xFFFFFFFF);
        vertex(buffer, IDENTITY, screenW, screenH, 1.0F, 0.0F, 0xFFFFFFFF);
        vertex(buffer, IDENTITY, screenW, 0.0F, 1.0F, 1.0F, 0xFFFFFFFF);
        class_286.method_43433(buffer.method_60800());
    }

    private static void vertex(class_287 buffer, Matrix4f matrix, float x, float y, float u, float v, int color) {
        class_4588 consumer = buffer.method_22918(matrix, x, y, 0.0F);
        consumer.method_22913(u, v);
        consumer.method_39415(color);
    }
}
