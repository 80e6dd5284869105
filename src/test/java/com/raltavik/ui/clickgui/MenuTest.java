package com.raltavik.ui.clickgui;

import com.raltavik.GameTest;
import com.raltavik.RaltaVik;
import com.raltavik.module.settings.InterfaceModule;

import net.minecraft.class_332;
import net.minecraft.class_332.DrawnText;
import net.minecraft.class_437;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT_SHIFT;

/** Drives the menu through its own input methods at places found in a drawn frame. */
public abstract class MenuTest extends GameTest {

    protected void openMenu() {
        start();
        // Transitions off (a player's choice in Interface), so one frame shows the final layout.
        set(module(InterfaceModule.class), "Анимации", false);
        host.press(GLFW_KEY_RIGHT_SHIFT);
        // Right Shift must have opened the ClickGUI before any test step.
        assertInstanceOf(ClickGuiScreen.class, mc.field_1755);
    }

    protected class_437 screen() {
        return mc.field_1755;
    }

    protected class_332 frame() {
        return host.hudFrame();
    }

    /** The first drawn: the HUD draws before the open screen. */
    protected DrawnText hudText(String text) {
        return firstText(frame(), text);
    }

    protected void click(DrawnText text, int button) {
        // 2 px right and 3 px down lands on the glyphs, not on the text's edge.
        screen().method_25402(text.screenX() + 2, text.screenY() + 3, button);
    }

    protected void click(String label, int button) {
        // The open screen draws after the HUD, so the last match is the menu's copy.
        click(lastText(frame(), label), button);
    }

    /** A left click on the label, scrolled into the list first. */
    protected void click(String label) {
        click(reveal(label), 0);
    }

    protected void focusSearch() {
        // The version line anchors the window's position.
        DrawnText version = lastText(frame(), "v" + RaltaVik.getVersion());
        // The search box sits at the window's top, 150 px right of the version line.
        screen().method_25402(version.screenX() + 150, version.screenY() - 10, 0);
    }

    protected void search(String query) {
        focusSearch();
        // 24 backspaces clear an earlier query of up to 24 characters.
        for (int i = 0; i < 24; i++) host.press(GLFW_KEY_BACKSPACE);
        host.type(query);
        host.press(GLFW_KEY_ENTER);
    }

    /** Scrolls the list until the label is inside it (list: 52..332 px below the window's top). */
    protected DrawnText reveal(String label) {
        for (int i = 0; i < 200; i++) {
            class_332 frame = frame();
            // The window's top is 31 px above the version line.
            float windowY = lastText(frame, "v" + RaltaVik.getVersion()).screenY() - 31;
            DrawnText t = lastText(frame, label);
            // 54 and 318 lie 2 px and 14 px inside the list band, so the label's whole line is
            // shown.
            if (t.screenY() >= windowY + 54 && t.screenY() <= windowY + 318) return t;
            // A label below the band scrolls by -0.2, one above by 0.2; small steps avoid
            // overshooting the band.
            screen().method_25401(0, 0, 0, t.screenY() > windowY + 318 ? -0.2 : 0.2);
            try {
                // The pause lets time pass between frames; 200 tries fail after about 2 s of
                // sleeping.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("could not scroll to " + label);
    }

    /** The text drawn on the same line as the label, right of it. */
    protected static DrawnText inRow(class_332 frame, String label, String text) {
        DrawnText l = lastText(frame, label);
        return frame.drawnTexts.stream()
                .filter(t -> t.text().equals(text) && t.screenX() > l.screenX() && Math.abs(t.screenY() - l.screenY()) < 8)
                .findFirst().orElseThrow(() -> new AssertionError(text + " not in the row of " + label));
    }

    /** Opens a dropdown row and picks the option drawn under it (8 px right of the label). */
    protected void choose(String label, String option) {
        click(label);
        DrawnText l = lastText(frame(), label);
        // Only options more than 10 px below the label and within 1.5 px of its x + 8.
        DrawnText o = frame().drawnTexts.stream().filter(t -> t.text().equals(option)
                && t.screenY() > l.screenY() + 10 && Math.abs(t.screenX() - l.screenX() - 8) < 1.5f)
                .findFirst().orElseThrow(() -> new AssertionError(option + " not listed under " + label));
        click(o, 0);
    }

    /** Clicks the text field showing {@code current} on the label's row and replaces its text. */
    protected void edit(String label, String current, String text) {
        DrawnText l = reveal(label);
        // Right of the label by over 100 px and within 4 px of its line, so the label itself is
        // skipped.
        DrawnText field = frame().drawnTexts.stream().filter(t -> t.text().equals(current)
                && t.screenX() > l.screenX() + 100 && Math.abs(t.screenY() - l.screenY()) < 4).findFirst().orElseThrow();
        click(field, 0);
        for (int i = 0; i < current.length(); i++) host.press(GLFW_KEY_BACKSPACE);
        host.type(text);
        host.press(GLFW_KEY_ENTER);
    }
}
