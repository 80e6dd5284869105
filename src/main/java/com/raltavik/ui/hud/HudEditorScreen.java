/*
 * Full-screen editor that hands drawing and mouse input to the HUD manager while its editing mode
 * is on. Opening the screen switches editing on and resets the frame timer. Closing it, including
 * with Escape, switches editing off and returns to the click GUI instance. Each frame measures its
 * own elapsed seconds from nanoTime rather than using partialTicks. Clicks go to the manager first
 * and reach the base screen only if the manager doesn't handle them.
 */
package com.raltavik.ui.hud;

import com.raltavik.RaltaVik;
import com.raltavik.ui.clickgui.ClickGuiScreen;
import com.raltavik.ui.render.BlurRenderer;
import com.raltavik.util.ChatUtil;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public final class HudEditorScreen extends class_437 {

    private long lastFrame = System.nanoTime();
    /**
     * Static, so the hint below is sent at most once while the class stays loaded, not on every
     * opening.
     */
    private static boolean announced;

    public HudEditorScreen() {
        super(class_2561.method_43470("RaltaVik HUD"));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        RaltaVik.getHudManager().setEditing(true);
        // Without this reset, the first frame after reopening would see the whole time away as one
        // delta.
        lastFrame = System.nanoTime();
        if (!announced) {
            announced = true;
            ChatUtil.info("Drag mode: \u041b\u041a\u041c \u2014 \u0434\u0432\u0438\u0433\u0430\u0442\u044c, \u041f\u041a\u041c \u2014 \u0441\u0431\u0440\u043e\u0441, \u0421\u041a\u041c \u2014 \u0432\u043a\u043b/\u0432\u044b\u043a\u043b \u0432\u0438\u0434\u0436\u0435\u0442");
        }
    }

    @Override
    public void method_25419() {
        RaltaVik.getHudManager().setEditing(false);
        // If field_22787 is null, the switch back to the click GUI is skipped, but editing is
        // still off.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(ClickGuiScreen.getInstance());
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float partialTicks) {
        long now = System.nanoTime();
        // Seconds since the last frame, capped at 0.1. For example, a 0.5 s stall advances
        // animations by only 0.1.
        float delta = Math.min(0.1f, (now - lastFrame) / 1_000_000_000f);
        lastFrame = now;

        BlurRenderer.beginFrame();
        RaltaVik.getHudManager().renderEditor(context, delta, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (RaltaVik.getHudManager().mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Release and drag are always forwarded to the manager, and then still given to the base
        // screen.
        RaltaVik.getHudManager().mouseReleased();
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        RaltaVik.getHudManager().mouseDragged(mouseX, mouseY);
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape goes through method_25419 so that editing is switched off before leaving.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
