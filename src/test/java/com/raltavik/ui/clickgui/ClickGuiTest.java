package com.raltavik.ui.clickgui;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.module.combat.ComboCounter;
import com.raltavik.module.visuals.CustomCrosshair;
import com.raltavik.module.visuals.Fullbright;
import com.raltavik.module.visuals.JumpCircle;
import com.raltavik.ui.hud.widget.HotKeys;
import com.raltavik.ui.hud.widget.Watermark;
import com.raltavik.util.ColorUtil;
import com.raltavik.RaltaVik;

import com.google.gson.JsonObject;

import net.minecraft.class_332;
import net.minecraft.class_332.DrawnText;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_J;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT_SHIFT;

/** The ClickGUI driven through its own input methods at places found in a drawn frame. */
class ClickGuiTest extends MenuTest {

    @Test
    void browsesATabAndSearches() {
        openMenu();
        click("Visuals", 0);
        click("Поиск модуля…", 0);
        host.type("glo");
        assertEquals(List.of("Glow"), cardNames(frame(), Category.VISUALS));

        // One backspace per typed letter of "glo" empties the box before the next query.
        for (int i = 0; i < 3; i++) host.press(GLFW_KEY_BACKSPACE);
        host.type("zzz");
        class_332 frame = frame();
        assertTrue(frame.texts.contains("Ничего не найдено"));
        assertTrue(cardNames(frame, Category.VISUALS).isEmpty());

        // The right end of the box (396 px wide, the text starts 25 px into it) clears the query.
        DrawnText query = lastText(frame, "zzz");
        // The box's right end is 396 - 25 = 371 px past the text start, so +360 lands 11 px inside
        // it.
        screen().method_25402(query.screenX() + 360, query.screenY() + 3, 0);
        frame = frame();
        assertFalse(frame.texts.contains("Ничего не найдено"));
        assertTrue(cardNames(frame, Category.VISUALS).containsAll(List.of("ESP", "Glow", "Fullbright")));
    }

    @Test
    void togglesAModuleFromItsCard() {
        openMenu();
        click("Visuals", 0);
        // The badge counts the tab's enabled modules; before any is on, nothing is drawn there, so
        // null.
        assertNull(badge(frame(), "Visuals"));
        click("Fullbright", 0);
        assertTrue(module(Fullbright.class).isEnabled());
        assertEquals("1", badge(frame(), "Visuals"));
        // Five ticks let the enabled module act before the value is read.
        host.ticks(5);
        assertTrue(mc.field_1690.method_42473().method_41753() > 1.0);
    }

    @Test
    void bindsAKeyFromTheCardAndUsesIt() throws Exception {
        openMenu();
        click("Visuals", 0);
        search("Jump Circle");
        // A second middle click cancels the listening.
        click("Jump Circle", 2);
        click("Jump Circle", 2);
        assertFalse(frame().texts.contains("..."));
        // A third middle click listens again; "..." marks the card waiting for a key.
        click("Jump Circle", 2);
        assertTrue(frame().texts.contains("..."));
        host.press(GLFW_KEY_J);
        assertEquals("J", inRow(frame(), "Jump Circle", "J").text());
        // Right Shift closes the menu, which writes the config; 74 is GLFW_KEY_J.
        host.press(GLFW_KEY_RIGHT_SHIFT);
        assertNull(mc.field_1755);
        assertEquals(74, json("configs/default.json").getAsJsonObject("modules").getAsJsonObject("Jump Circle").get("key").getAsInt());

        JumpCircle circle = module(JumpCircle.class);
        host.press(GLFW_KEY_J);
        assertTrue(circle.isEnabled());
        module(HotKeys.class).setEnabled(true);
        assertEquals("J", inRow(host.hudFrame(), "Jump Circle", "J").text());
        host.press(GLFW_KEY_J);
        assertFalse(circle.isEnabled());
    }

    @Test
    void editsSettingsThroughEachComponent() throws Exception {
        openMenu();
        // Slider: a press jumps to the cursor, the drag snaps to the 0.1 step, past the end clamps.
        search("Combo Counter");
        click("Combo Counter", 1);
        DrawnText slider = reveal("Масштаб");
        // The track runs 15 px below the slider's label.
        float trackY = slider.screenY() + 15;
        screen().method_25402(slider.screenX(), trackY, 0);
        // 52 % of the 370 px track lies between steps, and the drag snaps it to 1.5.
        screen().method_25403(slider.screenX() + 370 * 0.52, trackY, 0, 0, 0);
        assertEquals(1.5, ((SliderSetting) setting(module(ComboCounter.class), "Масштаб")).get(), 1e-9);
        // Far past the track's end the value clamps to the top of the range, 2.5.
        screen().method_25403(slider.screenX() + 2000, trackY, 0, 0, 0);
        screen().method_25406(slider.screenX() + 2000, trackY, 0);
        assertEquals(2.5, ((SliderSetting) setting(module(ComboCounter.class), "Масштаб")).get(), 1e-9);
        assertEquals("2.5", inRow(frame(), "Масштаб", "2.5").text());

        // Mode: the list opens on the row, an option is picked; the ring radius row then shows.
        click("Visuals", 0);
        search("Crosshair");
        click("Crosshair", 1);
        // The radius row shows only for the Circle style.
        assertFalse(frame().texts.contains("Радиус"));
        click("Стиль", 0);
        click("Circle", 0);
        assertEquals("Circle", setting(module(CustomCrosshair.class), "Стиль").getValue());
        assertTrue(frame().texts.contains("Радиус"));

        // Colour: the picker opens on its row; the middle of the alpha strip gives 50 %.
        DrawnText colour = reveal("Цвет");
        screen().method_25402(colour.screenX(), colour.screenY(), 0);
        // Opening the picker changes the layout, so the row is found again.
        colour = reveal("Цвет");
        // Strip: from the row's left + 18, 111 px wide, 94 px below the row's top (label at +10, +4).
        screen().method_25402(colour.screenX() + 8 + 55.5, colour.screenY() + 94, 0);
        screen().method_25406(colour.screenX() + 8 + 55.5, colour.screenY() + 94, 0);
        // Alpha 0x80 is 255 * 0.5 = 127.5 rounded to 128.
        assertEquals(0x802EE57A, setting(module(CustomCrosshair.class), "Цвет").getValue());

        // Text field: click the value, erase, type, Enter; the widget draws the new text.
        search("Watermark");
        // Button 0 toggles the card's module, button 1 opens its settings.
        click("Watermark", 0);
        click("Watermark", 1);
        DrawnText field = inRow(frame(), "Текст", "RaltaVik");
        screen().method_25402(field.screenX() + 2, field.screenY() + 2, 0);
        // One backspace per character of the current value.
        for (int i = 0; i < "RaltaVik".length(); i++) host.press(GLFW_KEY_BACKSPACE);
        host.type("PvP Club");
        host.press(GLFW_KEY_ENTER);
        assertEquals("PvP Club", setting(module(Watermark.class), "Текст").getValue());

        // Sound: picking "beep" plays it, and so does the play button (13 px, 10 px from the right).
        search("Hit Sounds");
        click("Hit Sounds", 1);
        click("Звук", 0);
        // Cleared so only the two plays below are counted.
        mc.method_1483().played.clear();
        click("beep", 0);
        DrawnText sound = lastText(frame(), "Звук");
        // Row left is the label's x - 10; 390 - 17 = 373 falls inside the 13 px button at
        // 367..380.
        screen().method_25402(sound.screenX() - 10 + 390 - 17, sound.screenY() + 3, 0);
        assertEquals(List.of("raltavik:hit.beep", "raltavik:hit.beep"),
                mc.method_1483().played.stream().map(s -> s.method_4775().toString()).toList());

        // Closing the menu saves the config and the HUD draws the new text.
        host.press(GLFW_KEY_RIGHT_SHIFT);
        assertTrue(drawnText(host.hudFrame()).contains("PvP Club"));
        JsonObject savedColour = json("configs/default.json").getAsJsonObject("modules").getAsJsonObject("Crosshair")
                .getAsJsonObject("settings").getAsJsonObject("Цвет");
        assertEquals("STATIC", savedColour.get("mode").getAsString());
        assertEquals(0x802EE57A, savedColour.get("color").getAsInt());

        // Square (18 px in from the label, 22 px below it): dragged to the grey edge and back, the
        // colour keeps its hue instead of turning red.
        host.press(GLFW_KEY_RIGHT_SHIFT);
        search("Crosshair");
        colour = reveal("Цвет");
        screen().method_25402(colour.screenX() + 56, colour.screenY() + 40, 0);
        // Left of the square saturation reaches zero, where hue alone cannot be read back from the
        // colour.
        screen().method_25403(colour.screenX() - 40, colour.screenY() + 40, 0, 0, 0);
        // A frame drawn between the drags.
        frame();
        // Far right of the square saturation is 1, as asserted below.
        screen().method_25403(colour.screenX() + 200, colour.screenY() + 40, 0, 0, 0);
        screen().method_25406(colour.screenX() + 200, colour.screenY() + 40, 0);
        float[] before = new float[3], after = new float[3];
        ColorUtil.argbToHsb(0x802EE57A, before);
        ColorUtil.argbToHsb((Integer) setting(module(CustomCrosshair.class), "Цвет").getValue(), after);
        assertEquals(before[0], after[0], 0.01f);
        assertEquals(1f, after[1], 0.01f);
    }

    // ---------------------------------------------------------------- helpers

    /** The text drawn right of a tab's label, on its line. */
    private static String badge(class_332 frame, String tab) {
        // Texts 40..90 px right of the label and within 8 px of its line.
        DrawnText l = lastText(frame, tab);
        return frame.drawnTexts.stream()
                .filter(t -> t.screenX() > l.screenX() + 40 && t.screenX() < l.screenX() + 90 && Math.abs(t.screenY() - l.screenY()) < 8)
                .map(DrawnText::text).findFirst().orElse(null);
    }

    private static List<String> cardNames(class_332 frame, Category category) {
        List<String> names = RaltaVik.getModuleManager().getModules(category).stream().map(Module::getName).toList();
        // Only the category's module names, first drawn order kept, each once.
        return frame.texts.stream().filter(names::contains).distinct().toList();
    }
}
