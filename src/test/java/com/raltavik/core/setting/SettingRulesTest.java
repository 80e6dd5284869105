/*
 * Checks the setting types on their own, without a game: slider clamping and step snapping, mode
 * cycling and the refusal of unknown values, a listener that changes the value back, and JSON
 * round trips for colour and keybind settings.
 */
package com.raltavik.core.setting;

import com.google.gson.JsonPrimitive;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class SettingRulesTest {

    @Test
    void sliderClampsAndSnapsToItsStep() {
        // Default 1.0, range 0.5 to 2.5, step 0.25: 9.0 clamps to 2.5, 1.3 snaps to the nearest
        // step 1.25, and -3.0 clamps to 0.5.
        SliderSetting slider = new SliderSetting("s", "", 1.0, 0.5, 2.5, 0.25);
        slider.setValue(9.0);
        assertEquals(2.5, slider.get());
        slider.setValue(1.3);
        assertEquals(1.25, slider.get());
        slider.setValue(-3.0);
        assertEquals(0.5, slider.get());
    }

    @Test
    void modeCyclesAndIgnoresUnknownValues() {
        ModeSetting mode = new ModeSetting("m", "", "A", "A", "B", "C");
        mode.cycle();
        mode.cycle();
        assertEquals("C", mode.get());
        mode.cycle();
        assertEquals("A", mode.get());
        // Neither an unknown value set directly nor one read from JSON moves the mode, which stays
        // at A.
        mode.setValue("Z");
        mode.read(new JsonPrimitive("nope"));
        assertEquals("A", mode.get());
    }

    @Test
    void listenersRunOnEveryChangeAndMayResetTheValue() {
        BooleanSetting button = new BooleanSetting("b", "", false);
        int[] runs = {0};
        button.onChange(() -> {
            if (!button.get()) return;
            // Setting the value inside the listener runs the listener again; the early return on
            // false stops it there, so the count ends at one.
            button.setValue(false);
            runs[0]++;
        });
        button.setValue(true);
        assertFalse(button.get());
        assertEquals(1, runs[0]);
    }

    @Test
    void colourAndKeybindRoundTripThroughJson() {
        ColorSetting colour = new ColorSetting("c", "", 0xFF112233);
        colour.setMode(ColorSetting.Mode.RAINBOW);
        colour.setSpeed(2.5f);
        colour.setAlpha(128);
        ColorSetting loaded = new ColorSetting("c", "", 0xFFFFFFFF);
        loaded.read(colour.write());
        // The alpha of 128 replaces the top byte, giving 0x80 over the original 112233; the mode
        // and speed come back with it.
        assertEquals(0x80112233, loaded.getRaw());
        assertEquals(ColorSetting.Mode.RAINBOW, loaded.getMode());
        assertEquals(2.5f, loaded.getSpeed());

        KeybindSetting key = new KeybindSetting("k", "", -1);
        key.setValue(74);
        KeybindSetting loadedKey = new KeybindSetting("k", "", -1);
        loadedKey.read(key.write());
        assertEquals(74, loadedKey.getKey());
    }
}
