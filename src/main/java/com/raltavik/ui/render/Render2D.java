/*
 * Draws the UI's 2D shapes, lines, arcs, icons and clip boxes. Most filled shapes end in
 * roundedGradient, which binds the rounded shader, sets its size, radius, outline and softness
 * uniforms, then sends one quad whose corners carry UV 0..1 and their own colors. If the shader is
 * not available, comes back null or throws, the failure is passed to FluxShaders and a plain
 * rectangle in the top-left color is drawn instead. Arcs and icons build their own vertex buffers
 * with other shaders. line reuses rounded under a rotated matrix, and the shared ROTATION
 * quaternion is reset on each use.
 */
package com.raltavik.ui.render;

import com.raltavik.ui.Theme;
import com.raltavik.util.ColorUtil;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_10142;
import net.minecraft.class_284;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5944;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * All the drawing code: rectangles, rounded shapes, shadows, lines and textures.
 *
 * <p>Filled shapes use one shared shader for corners and gradients. If that
 * shader is unavailable, filled shapes fall back to plain rectangles in their
 * top-left color.</p>
 */
public final class Render2D {

    /**
     * Looked up once when the class loads; scaledWidth and scaledHeight read through it on every
     * call.
     */
    private static final class_310 CLIENT = class_310.method_1551();
    /**
     * Reused by line() so no quaternion is allocated per call; identity() resets it first, so
     * angles from earlier lines never add up.
     */
    private static final Quaternionf ROTATION = new Quaternionf();

    private Render2D() {
    }

    // --- filled shapes ----------------------------------------------------

    public static void rect(class_332 g, float x, float y, float width, float height, int color) {
        // Zero radii, one color at all four corners, no outline and no softness give a sharp
        // filled box.
        roundedGradient(g, x, y, width, height, 0, 0, 0, 0, color, color, color, color, 0, 0);
    }

    public static void rounded(class_332 g, float x, float y, float width, float height, float radius, int color) {
        roundedGradient(g, x, y, width, height, radius, radius, radius, radius, color, color, color, color, 0, 0);
    }

    public static void rounded(class_332 g, float x, float y, float width, float height, float tl, float tr, float br, float bl, int color) {
        roundedGradient(g, x, y, width, height, tl, tr, br, bl, color, color, color, color, 0, 0);
    }

    public static void gradientV(class_332 g, float x, float y, float width, float height, float radius, int top, int bottom) {
        // Corner colors run TL, TR, BR, BL, so top goes to the two upper corners and bottom to the
        // two lower ones; the fallback shows only top.
        roundedGradient(g, x, y, width, height, radius, radius, radius, radius, top, top, bottom, bottom, 0, 0);
    }

    public static void gradientH(class_332 g, float x, float y, float width, float height, float radius, int left, int right) {
        // Left goes to TL and BL, right to TR and BR; the fallback shows only left.
        roundedGradient(g, x, y, width, height, radius, radius, radius, radius, left, right, right, left, 0, 0);
    }

    /** A rounded rectangle outline. */
    public static void outline(class_332 g, float x, float y, float width, float height, float radius, float lineWidth, int color) {
        // Every filled helper passes 0 as the outline width, so the 0.25 floor keeps an outline
        // call from ever sending that same value.
        roundedGradient(g, x, y, width, height, radius, radius, radius, radius, color, color, color, color, Math.max(0.25f, lineWidth), 0);
    }

    /** A soft drop shadow that fades out over {@code spread} pixels. */
    public static void shadow(class_332 g, float x, float y, float width, float height, float radius, float spread, int color) {
        // Nothing is drawn when theme shadows are off or the spread is zero or negative.
        if (!Theme.shadows || spread <= 0) {
            return;
        }
        // The box grows by spread on every side and each radius grows by spread, with softness
        // equal to spread. For example, (10,10) 100x40 with radius 4 and spread 8 becomes (2,2)
        // 116x56 with radius 12.
        roundedGradient(g, x - spread, y - spread, width + spread * 2, height + spread * 2,
                radius + spread, radius + spread, radius + spread, radius + spread,
                color, color, color, color, 0, spread);
    }

    /** A colored glow around a shape. */
    public static void glow(class_332 g, float x, float y, float width, float height, float radius, float spread, int color) {
        // Same geometry as shadow, but not gated by the theme or a spread check; a negative spread
        // shrinks the box, and roundedGradient drops it once the size reaches zero.
        roundedGradient(g, x - spread, y - spread, width + spread * 2, height + spread * 2,
                radius + spread, radius + spread, radius + spread, radius + spread,
                color, color, color, color, 0, spread);
    }

    public static void circle(class_332 g, float cx, float cy, float radius, int color) {
        // A square whose corner radius is half its side draws a disc.
        roundedGradient(g, cx - radius, cy - radius, radius * 2, radius * 2, radius, radius, radius, radius, color, color, color, color, 0, 0);
    }

    public static void circleOutline(class_332 g, float cx, float cy, float radius, float lineWidth, int color) {
        // Unlike outline, lineWidth is not floored here, so 0 sends the same values as circle.
        roundedGradient(g, cx - radius, cy - radius, radius * 2, radius * 2, radius, radius, radius, radius, color, color, color, color, lineWidth, 0);
    }

    /** A rounded line from one point to another. */
    public static void line(class_332 g, float x1, float y1, float x2, float y2, float width, int color) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // A zero-length line has no direction for atan2, so it is skipped.
        if (length < 0.0001f) {
            return;
        }
        class_4587 matrices = g.method_51448();
        matrices.method_22903();
        matrices.method_46416(x1, y1, 0);
        // The origin moves to the start point and turns by the line's angle; for (0,0) to (0,10)
        // the angle is π/2 and the length is 10.
        matrices.method_22907(ROTATION.identity().rotateZ((float) Math.atan2(dy, dx)));
        // The bar is centered on the rotated x axis, from -width/2 to +width/2. A radius of
        // width/2 rounds its ends inside the length, not beyond the endpoints.
        rounded(g, 0, -width * 0.5f, length, width, width * 0.5f, color);
        matrices.method_22909();
    }

    // --- arcs -------------------------------------------------------------

    /** A colored ring segment between two angles (degrees). */
    public static void arc(class_332 g, float cx, float cy, float radius, float thickness, float startDeg, float endDeg, int color) {
        float sweep = Math.abs(endDeg - startDeg);
        if (sweep < 0.01f) {
            return;
        }
        // About one segment per 6 degrees plus 2, with at least 6. A 90° sweep gives 15 + 2 = 17
        // segments, and a 20° sweep gives 3 + 2 = 5, raised to 6.
        int segments = Math.max(6, (int) (sweep / 6.0f) + 2);
        // Clamped at 0, so a thickness at or above the radius fills a pie wedge instead of a ring.
        float inner = Math.max(0, radius - thickness);

        Matrix4f matrix = g.method_51448().method_23760().method_23761();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Culling is off so the strip still shows when it winds the other way, as when endDeg is
        // below startDeg.
        RenderSystem.disableCull();
        RenderSystem.setShader(class_10142.field_53876);

        class_287 buffer = class_289.method_1348()
                .method_60827(class_293.class_5596.field_27380, class_290.field_1576);
        // The loop writes segments + 1 outer/inner vertex pairs, so the first and last pairs sit
        // exactly on the start and end angles.
        for (int i = 0; i <= segments; i++) {
            // The angle is interpolated linearly by i/segments, which works for either sweep
            // direction.
            double rad = Math.toRadians(startDeg + (endDeg - startDeg) * ((float) i / segments));
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            buffer.method_22918(matrix, cx + cos * radius, cy + sin * radius, 0).method_39415(color);
            buffer.method_22918(matrix, cx + cos * inner, cy + sin * inner, 0).method_39415(color);
        }
        class_286.method_43433(buffer.method_60800());

        // Culling and blending are switched back on and off respectively after the draw, whatever
        // they were before.
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    // --- textures ---------------------------------------------------------

    /** Draws a square icon texture, tinted by {@code color}. */
    public static void icon(class_332 g, class_2960 texture, float x, float y, float size, int color) {
        icon(g, texture, x, y, size, size, color);
    }

    /** Draws an icon texture at any size, tinted by {@code color}. */
    public static void icon(class_332 g, class_2960 texture, float x, float y, float width, float height, int color) {
        // A null texture draws nothing.
        if (texture == null) {
            return;
        }
        Matrix4f matrix = g.method_51448().method_23760().method_23761();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(class_10142.field_53880);
        RenderSystem.setShaderTexture(0, texture);

        class_287 buffer = class_289.method_1348()
                .method_60827(class_293.class_5596.field_27382, class_290.field_1575);
        // Corners go TL, BL, BR, TR with UVs spanning the whole texture 0..1, the same order
        // roundedGradient uses.
        buffer.method_22918(matrix, x, y, 0).method_22913(0, 0).method_39415(color);
        buffer.method_22918(matrix, x, y + height, 0).method_22913(0, 1).method_39415(color);
        buffer.method_22918(matrix, x + width, y + height, 0).method_22913(1, 1).method_39415(color);
        buffer.method_22918(matrix, x + width, y, 0).method_22913(1, 0).method_39415(color);
        class_286.method_43433(buffer.method_60800());

        RenderSystem.disableBlend();
    }

    // --- scissor ----------------------------------------------------------

    public static void pushScissor(class_332 g, float x, float y, float width, float height) {
        // The start is floored and the end ceiled, so fractional edges stay inside the clip:
        // x=10.4, width=5.2 gives 10..16. The call takes right and bottom edges, not a size.
        g.method_44379((int) Math.floor(x), (int) Math.floor(y), (int) Math.ceil(x + width), (int) Math.ceil(y + height));
    }

    public static void popScissor(class_332 g) {
        // Each call must pair with an earlier pushScissor.
        g.method_44380();
    }

    // --- the core shader shape --------------------------------------------

    /**
     * The core shape drawer used by the filled-shape helpers above: per-corner
     * radii, the outline thickness, the edge softness and the four corner colors.
     */
    public static void roundedGradient(class_332 g, float x, float y, float width, float height,
                                       float radiusTL, float radiusTR, float radiusBR, float radiusBL,
                                       int colorTL, int colorTR, int colorBR, int colorBL,
                                       float outlineWidth, float softness) {
        // A zero or negative size draws nothing, not even the fallback.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (!FluxShaders.isRoundedAvailable()) {
            fallbackFill(g, x, y, width, height, colorTL);
            return;
        }
        try {
            // A null program is reported to FluxShaders like a thrown error, then the plain fill
            // is drawn.
            class_5944 program = RenderSystem.setShader(FluxShaders.ROUNDED);
            if (program == null) {
                FluxShaders.markRoundedBroken(new IllegalStateException("shader program is null"));
                fallbackFill(g, x, y, width, height, colorTL);
                return;
            }
            // The uniforms are set after the program is bound and before the draw; setUniform
            // skips any name the program lacks. Size is in pixels, alongside the 0..1 UVs.
            setUniform(program, "FluxSize", width, height);
            setUniform(program, "FluxRadius", radiusTL, radiusTR, radiusBR, radiusBL);
            setUniform(program, "FluxOutline", outlineWidth);
            setUniform(program, "FluxSoftness", softness);

            Matrix4f matrix = g.method_51448().method_23760().method_23761();
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            class_287 buffer = class_289.method_1348()
                    .method_60827(class_293.class_5596.field_27382, class_290.field_1575);
            // Each vertex pairs its UV corner with that corner's color: TL (0,0), BL (0,1), BR
            // (1,1), TR (1,0).
            vertex(buffer, matrix, x, y, 0, 0, colorTL);
            vertex(buffer, matrix, x, y + height, 0, 1, colorBL);
            vertex(buffer, matrix, x + width, y + height, 1, 1, colorBR);
            vertex(buffer, matrix, x + width, y, 1, 0, colorTR);
            class_286.method_43433(buffer.method_60800());

            RenderSystem.disableBlend();
        } catch (Throwable t) {
            FluxShaders.markRoundedBroken(t);
            fallbackFill(g, x, y, width, height, colorTL);
        }
    }

    /**
     * Position, then UV, then color, in the order the quads above set up for each vertex.
     */
    private static void vertex(class_287 buffer, Matrix4f matrix, float x, float y, float u, float v, int color) {
        class_4588 consumer = buffer.method_22918(matrix, x, y, 0);
        consumer.method_22913(u, v);
        consumer.method_39415(color);
    }

    /**
     * A uniform the program does not declare is skipped instead of failing; all three overloads
     * behave this way.
     */
    static void setUniform(class_5944 program, String name, float value) {
        class_284 uniform = program.method_34582(name);
        if (uniform != null) {
            uniform.method_1251(value);
        }
    }

    static void setUniform(class_5944 program, String name, float x, float y) {
        class_284 uniform = program.method_34582(name);
        if (uniform != null) {
            uniform.method_1255(x, y);
        }
    }

    static void setUniform(class_5944 program, String name, float x, float y, float z, float w) {
        class_284 uniform = program.method_34582(name);
        if (uniform != null) {
            uniform.method_35657(x, y, z, w);
        }
    }

    /** A plain rectangle, used when the shader isn't available. */
    private static void fallbackFill(class_332 g, float x, float y, float width, float height, int color) {
        // Skipped when ColorUtil.alpha reports zero, since a fully clear fill would show nothing.
        if (ColorUtil.alpha(color) == 0) {
            return;
        }
        // Each edge is rounded on its own: x=1.5, width=2 gives round(1.5)=2 and round(3.5)=4.
        g.method_25294(Math.round(x), Math.round(y), Math.round(x + width), Math.round(y + height), color);
    }

    // --- screen info ------------------------------------------------------

    public static int scaledWidth() {
        // Read through the client each call, so it follows window and scale changes.
        return CLIENT.method_22683().method_4486();
    }

    public static int scaledHeight() {
        return CLIENT.method_22683().method_4502();
    }
}
