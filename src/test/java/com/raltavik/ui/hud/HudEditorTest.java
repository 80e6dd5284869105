/*
 * Runs one HUD editor session end to end through the MenuTest helpers: it opens the editor from
 * the menu, drags the Watermark and Coordinates widgets, resets and toggles widgets, leaves with
 * Escape and checks the saved config, then binds the drag key and opens the editor with it. Each
 * step starts from the state the one before left, so the order of steps matters.
 */
package com.raltavik.ui.hud;

import com.raltavik.ui.clickgui.ClickGuiScreen;
import com.raltavik.ui.clickgui.MenuTest;
import com.raltavik.ui.hud.widget.Coordinates;
import com.raltavik.ui.hud.widget.Potions;
import com.raltavik.ui.hud.widget.Watermark;

import com.google.gson.JsonObject;

import net.minecraft.class_332.DrawnText;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_H;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT_SHIFT;

/** The HUD editor, opened from the menu footer and by the drag key bound in the menu. */
class HudEditorTest extends MenuTest {

    @Test
    void dragsResetsAndTogglesWidgetsAndSavesTheirPositions() throws Exception {
        openMenu();
        click("Drag mode", 0);
        assertInstanceOf(HudEditorScreen.class, mc.field_1755);

        // Watermark dragged to 7 px from the left: within 6 px of the 4 px margin, so it snaps there.
        Watermark watermark = module(Watermark.class);
        DrawnText label = lastText(frame(), "RaltaVik");
        // grabX is the pointer's offset from the widget's left edge. Moving the pointer to grabX +
        // 7 keeps that offset, so the left edge lands at 7 before snapping.
        float grabX = label.screenX() + 2 - watermark.getX();
        screen().method_25402(label.screenX() + 2, label.screenY() + 3, 0);
        screen().method_25403(grabX + 7, label.screenY() + 3, 0, 0, 0);
        screen().method_25406(grabX + 7, label.screenY() + 3, 0);
        assertEquals(4f, watermark.getX());

        Coordinates coordinates = module(Coordinates.class);
        DrawnText coords = lastText(frame(), "0.5  64.0  0.5");
        screen().method_25402(coords.screenX() + 2, coords.screenY() + 3, 0);
        // This drag moves the pointer 300 px right and 200 px up. The check after it only needs
        // the relative y to have dropped below 0.6.
        screen().method_25403(coords.screenX() + 300, coords.screenY() - 200, 0, 300, -200);
        screen().method_25406(coords.screenX() + 300, coords.screenY() - 200, 0);
        assertTrue(coordinates.getRelativeY() < 0.6f);
        click("0.5  64.0  0.5", 1);
        assertEquals(0.03f, coordinates.getRelativeX());
        assertEquals(0.88f, coordinates.getRelativeY());

        click("Potions", 2);
        assertTrue(module(Potions.class).isEnabled());

        host.press(GLFW_KEY_ESCAPE);
        assertInstanceOf(ClickGuiScreen.class, mc.field_1755);
        JsonObject hud = json("configs/default.json").getAsJsonObject("hud");
        // Positions are saved as fractions. The Watermark's 4 px x is stored as 4 / 960, while the
        // Coordinates y, already relative, is stored as 0.88.
        assertEquals(4f / 960f, hud.getAsJsonObject("Watermark").get("x").getAsFloat(), 1e-6);
        assertEquals(0.88f, hud.getAsJsonObject("Coordinates").get("y").getAsFloat(), 1e-6);

        // The drag key, bound on the ClickGUI card, opens the editor in game; the hint is not repeated.
        click("Settings", 0);
        click("ClickGUI", 1);
        click("Режим перетаскивания", 0);
        host.press(GLFW_KEY_H);
        host.press(GLFW_KEY_RIGHT_SHIFT);
        host.press(GLFW_KEY_H);
        assertInstanceOf(HudEditorScreen.class, mc.field_1755);
        // By now the editor has been opened twice, once from the menu and once by the key, yet the
        // hint line must appear in chat only once.
        assertEquals(1, chat().stream().filter(line -> line.contains("Drag mode: ЛКМ")).count());
    }
}
