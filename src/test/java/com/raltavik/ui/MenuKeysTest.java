/*
 * Tests the keys that open and close the ClickGUI and the Esc key inside it, all through host key
 * presses. Closing the menu must save the active profile, and the menu keys must be ignored while
 * another screen is open. It also checks that a whitespace-only profile in state.json is replaced
 * by "default" on start, with no extra profile file and the state file rewritten.
 */
package com.raltavik.ui;

import com.raltavik.GameTest;
import com.raltavik.RaltaVik;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.module.combat.HealthBars;
import com.raltavik.module.settings.ClickGuiModule;
import com.raltavik.ui.clickgui.ClickGuiScreen;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_F1;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_INSERT;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT_SHIFT;

/** The menu keys and Esc; and a blank profile name in state.json. */
class MenuKeysTest extends GameTest {

    @Test
    void menuKeysOpenAndCloseTheMenuAndCloseSaves() throws Exception {
        start();
        for (int key : new int[] {GLFW_KEY_RIGHT_SHIFT, GLFW_KEY_INSERT, GLFW_KEY_F1}) {
            // Each key must open the menu from no screen, and a second press of the same key must
            // close it.
            host.press(key);
            assertInstanceOf(ClickGuiScreen.class, mc.field_1755, "key " + key);
            host.press(key);
            assertNull(mc.field_1755, "key " + key);
        }
        // F1 is one of the menu keys, and it must not set field_1842.
        assertFalse(mc.field_1690.field_1842, "F1 must not hide the HUD");

        host.press(GLFW_KEY_RIGHT_SHIFT);
        module(HealthBars.class).setEnabled(true);
        // Closing the menu must write the module change to the default profile on disk.
        host.press(GLFW_KEY_RIGHT_SHIFT);
        assertNull(mc.field_1755);
        assertTrue(json("configs/default.json").getAsJsonObject("modules").getAsJsonObject("Health Bars").get("enabled").getAsBoolean());
    }

    @Test
    void menuKeyDoesNothingWhileAnotherScreenIsOpen() {
        start();
        class_437 chest = new class_437(class_2561.method_43470("Chest")) { };
        mc.method_1507(chest);
        host.press(GLFW_KEY_RIGHT_SHIFT);
        host.press(GLFW_KEY_F1);
        // Both keys leave the open screen in place and change no HUD flag.
        assertSame(chest, mc.field_1755);
        assertFalse(mc.field_1690.field_1842);
    }

    @Test
    void escClosesTheMenuWithTheOptionOnAndOff() {
        start();
        BooleanSetting escCloses = (BooleanSetting) setting(module(ClickGuiModule.class), "Esc закрывает");
        // Esc must close the menu whether the setting is true or false.
        for (boolean on : new boolean[] {true, false}) {
            escCloses.setValue(on);
            host.press(GLFW_KEY_RIGHT_SHIFT);
            assertInstanceOf(ClickGuiScreen.class, mc.field_1755);
            host.press(GLFW_KEY_ESCAPE);
            assertNull(mc.field_1755, "Esc закрывает = " + on);
        }
    }

    @Test
    void aBlankProfileNameInStateFallsBackToDefault() throws Exception {
        Files.createDirectories(config("configs"));
        // The file is written before start so that the config manager reads the whitespace-only
        // name on load.
        Files.writeString(config("state.json"), "{\"profile\":\"   \"}");
        start();
        assertEquals("default", RaltaVik.getConfigManager().getActiveProfile());
        assertTrue(Files.exists(config("configs/default.json")));
        // Opening and closing the menu triggers a save, and the folder must still hold only one
        // profile file.
        host.press(GLFW_KEY_RIGHT_SHIFT);
        host.press(GLFW_KEY_RIGHT_SHIFT);
        try (var files = Files.list(config("configs"))) {
            assertEquals(1, files.count());
        }
        // The state file is rewritten to name "default".
        assertTrue(Files.readString(config("state.json")).contains("\"profile\": \"default\""));
    }
}
