/*
 * Holds the client UI's colours, corner radii, scales, blur, rainbow and font settings as mutable
 * static fields that UI code reads directly. Presets overwrite the colour fields. The accessor
 * methods layer derived values on top: accent reads cycle through ColorUtil.rainbow when
 * rainbowAccent is set, panel and background take their alpha from panelOpacity, and hudScale()
 * folds in a GUI-scale correction. write and read round-trip every field through a Gson
 * JsonObject, and reset restores the defaults.
 */
package com.raltavik.ui;

import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;
import com.google.gson.JsonObject;

import net.minecraft.class_310;

public final class Theme {

    private Theme() {
    }

    /**
     * Each preset carries four ARGB colours. CUSTOM repeats the DARK_GREEN colours, but
     * applyPreset never copies them.
     */
    public enum Preset {
        DARK_GREEN("Dark Green", 0xFF2EE57A, 0xFF12B85C, 0xE6121218, 0xF01A1A22),
        DARK_ORANGE("Dark Orange", 0xFFFF8A1F, 0xFFFF5E00, 0xE6121218, 0xF01A1A22),
        OCEAN("Ocean", 0xFF29B6FF, 0xFF0A65FF, 0xE60E1420, 0xF0141E2C),
        PURPLE("Purple", 0xFFA855F7, 0xFF7C3AED, 0xE6140F1E, 0xF01D1630),
        MONO("Mono", 0xFFE8E8EC, 0xFF9A9AA4, 0xE6101013, 0xF018181D),
        CUSTOM("Custom", 0xFF2EE57A, 0xFF12B85C, 0xE6121218, 0xF01A1A22);

        public final String display;
        public final int accent;
        public final int accentTo;
        public final int background;
        public final int panel;

        Preset(String display, int accent, int accentTo, int background, int panel) {
            this.display = display;
            this.accent = accent;
            this.accentTo = accentTo;
            this.background = background;
            this.panel = panel;
        }
    }

    /**
     * Initial colours come from DARK_GREEN; panelAlt starts from its own literal rather than from
     * the mix used in applyPreset.
     */
    public static int background = Preset.DARK_GREEN.background;
    public static int panel = Preset.DARK_GREEN.panel;
    public static int panelAlt = 0xF0202029;
    public static int text = 0xFFF3F4F6;
    public static int textDim = 0xFF8B909B;
    public static int accent = Preset.DARK_GREEN.accent;
    public static int accentTo = Preset.DARK_GREEN.accentTo;
    public static int outline = 0x0FFFFFFF;
    public static int shadow = 0x66000000;

    public static float radius = 10F;
    public static float widgetRadius = 8F;
    public static float uiScale = 1F;
    public static float hudScale = 1F;
    public static boolean autoScale = true;

    /**
     * Масштаб GUI, к которому {@link #guiScaleCorrection()} приводит элементы
     * интерфейса, чтобы их размер не зависел от выбранного в игре GUI Scale.
     * Отключается через {@link #autoScale}.
     */
    public static final float REFERENCE_GUI_SCALE = 3.0F;

    /**
     * Scales UI elements by REFERENCE_GUI_SCALE / the current scale, clamped to [0.55, 1.8]. At
     * scale 3 the result is 1.0 and at scale 2 it is 1.5; scale 6 gives 0.5, which is raised to
     * 0.55, and scale 1 gives 3, which is capped at 1.8. It returns 1 when autoScale is off, when
     * the scale is non-positive, or when any exception is thrown.
     */
    public static float guiScaleCorrection() {
        if (!autoScale) return 1.0F;
        try {
            double scale = class_310.method_1551().method_22683().method_4495();
            if (scale <= 0D) return 1.0F;
            return MathUtil.clamp((float) (REFERENCE_GUI_SCALE / scale), 0.55F, 1.8F);
        } catch (Exception ignored) {
            return 1.0F;
        }
    }

    /** HUD-масштаб вместе с компенсацией GUI Scale. */
    public static float hudScale() {
        // For example, hudScale 1.2 at GUI scale 2 gives 1.2 × 1.5 = 1.8.
        return hudScale * guiScaleCorrection();
    }

    public static boolean blurEnabled = true;
    public static float blurStrength = 6F;
    public static float panelOpacity = 0.9F;
    public static boolean shadows = true;

    public static boolean rainbowAccent = false;
    public static float rainbowSpeed = 1F;
    public static float rainbowSpread = 0.08F;

    public static boolean animations = true;
    public static float animationSpeed = 1F;

    /** Имя активного шрифта. */
    public static String font = "Inter";
    public static float fontScale = 1F;

    /**
     * The last preset applied or loaded. CUSTOM marks colour fields that are set directly rather
     * than taken from a preset.
     */
    public static Preset preset = Preset.DARK_GREEN;

    public static int accent() {
        return accent(0F);
    }

    /**
     * In rainbow mode, offset shifts the position on the rainbow so that different elements can
     * show different hues. Otherwise the stored accent is returned unchanged.
     */
    public static int accent(float offset) {
        return rainbowAccent ? ColorUtil.rainbow(offset, rainbowSpeed, 255) : accent;
    }

    public static int accentTo() {
        return accentTo(0F);
    }

    /**
     * In rainbow mode this is the same rainbow shifted further by rainbowSpread, so
     * accent-to-accentTo gradients always span two hues.
     */
    public static int accentTo(float offset) {
        return rainbowAccent ? ColorUtil.rainbow(offset + rainbowSpread, rainbowSpeed, 255) : accentTo;
    }

    /**
     * The stored alpha is replaced by one derived from panelOpacity; for example, 0.5 gives
     * round(127.5) = 128.
     */
    public static int panel() {
        return ColorUtil.withAlpha(panel, Math.round(255 * panelOpacity));
    }

    public static int background() {
        return ColorUtil.withAlpha(background, Math.round(255 * panelOpacity));
    }

    /**
     * CUSTOM only records the choice and leaves the current colours untouched. Any other preset
     * overwrites four colours and derives panelAlt by mixing panel with white at factor 0.05.
     */
    public static void applyPreset(Preset value) {
        preset = value;
        if (value == Preset.CUSTOM) {
            return;
        }
        accent = value.accent;
        accentTo = value.accentTo;
        background = value.background;
        panel = value.panel;
        panelAlt = ColorUtil.mix(value.panel, 0xFFFFFFFF, 0.05F);
    }

    /**
     * applyPreset runs first so the colour fields, including the derived panelAlt, come from
     * DARK_GREEN. The remaining fields are then set back to the same literals as their
     * initialisers.
     */
    public static void reset() {
        applyPreset(Preset.DARK_GREEN);
        text = 0xFFF3F4F6;
        textDim = 0xFF8B909B;
        outline = 0x0FFFFFFF;
        shadow = 0x66000000;
        radius = 10F;
        widgetRadius = 8F;
        uiScale = 1F;
        hudScale = 1F;
        autoScale = true;
        blurEnabled = true;
        blurStrength = 6F;
        panelOpacity = 0.9F;
        shadows = true;
        rainbowAccent = false;
        rainbowSpeed = 1F;
        rainbowSpread = 0.08F;
        animations = true;
        animationSpeed = 1F;
        font = "Inter";
        fontScale = 1F;
    }

    /**
     * The preset is stored by enum constant name, such as DARK_GREEN, not by display. Colours are
     * stored as signed ints, so 0xFF2EE57A is written as a negative number.
     */
    public static JsonObject write() {
        JsonObject json = new JsonObject();
        json.addProperty("preset", preset.name());
        json.addProperty("background", background);
        json.addProperty("panel", panel);
        json.addProperty("panelAlt", panelAlt);
        json.addProperty("text", text);
        json.addProperty("textDim", textDim);
        json.addProperty("accent", accent);
        json.addProperty("accentTo", accentTo);
        json.addProperty("outline", outline);
        json.addProperty("shadow", shadow);
        json.addProperty("radius", radius);
        json.addProperty("widgetRadius", widgetRadius);
        json.addProperty("uiScale", uiScale);
        json.addProperty("hudScale", hudScale);
        json.addProperty("autoScale", autoScale);
        json.addProperty("blurEnabled", blurEnabled);
        json.addProperty("blurStrength", blurStrength);
        json.addProperty("panelOpacity", panelOpacity);
        json.addProperty("shadows", shadows);
        json.addProperty("rainbowAccent", rainbowAccent);
        json.addProperty("rainbowSpeed", rainbowSpeed);
        json.addProperty("rainbowSpread", rainbowSpread);
        json.addProperty("animations", animations);
        json.addProperty("animationSpeed", animationSpeed);
        json.addProperty("font", font);
        json.addProperty("fontScale", fontScale);
        return json;
    }

    /**
     * An unknown preset name becomes CUSTOM, and missing keys keep their current values. The
     * preset is recorded without calling applyPreset, so colours come straight from the JSON. Any
     * exception, such as a value of the wrong type, stops reading: fields assigned before the
     * failure keep their new values and later ones stay unchanged.
     */
    public static void read(JsonObject json) {
        if (json == null) {
            return;
        }
        try {
            if (json.has("preset")) {
                try {
                    preset = Preset.valueOf(json.get("preset").getAsString());
                } catch (IllegalArgumentException ignored) {
                    preset = Preset.CUSTOM;
                }
            }
            background = getInt(json, "background", background);
            panel = getInt(json, "panel", panel);
            panelAlt = getInt(json, "panelAlt", panelAlt);
            text = getInt(json, "text", text);
            textDim = getInt(json, "textDim", textDim);
            accent = getInt(json, "accent", accent);
            accentTo = getInt(json, "accentTo", accentTo);
            outline = getInt(json, "outline", outline);
            shadow = getInt(json, "shadow", shadow);
            radius = getFloat(json, "radius", radius);
            widgetRadius = getFloat(json, "widgetRadius", widgetRadius);
            uiScale = getFloat(json, "uiScale", uiScale);
            hudScale = getFloat(json, "hudScale", hudScale);
            autoScale = getBool(json, "autoScale", autoScale);
            blurEnabled = getBool(json, "blurEnabled", blurEnabled);
            blurStrength = getFloat(json, "blurStrength", blurStrength);
            panelOpacity = getFloat(json, "panelOpacity", panelOpacity);
            shadows = getBool(json, "shadows", shadows);
            rainbowAccent = getBool(json, "rainbowAccent", rainbowAccent);
            rainbowSpeed = getFloat(json, "rainbowSpeed", rainbowSpeed);
            rainbowSpread = getFloat(json, "rainbowSpread", rainbowSpread);
            animations = getBool(json, "animations", animations);
            animationSpeed = getFloat(json, "animationSpeed", animationSpeed);
            // font is only replaced when the key is present.
            if (json.has("font")) font = json.get("font").getAsString();
            fontScale = getFloat(json, "fontScale", fontScale);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each helper returns the fallback for a missing key. A present value of an unconvertible type
     * throws, and read's outer catch handles that.
     */
    private static int getInt(JsonObject json, String key, int fallback) {
        return json.has(key) ? json.get(key).getAsInt() : fallback;
    }

    private static float getFloat(JsonObject json, String key, float fallback) {
        return json.has(key) ? json.get(key).getAsFloat() : fallback;
    }

    private static boolean getBool(JsonObject json, String key, boolean fallback) {
        return json.has(key) ? json.get(key).getAsBoolean() : fallback;
    }
}
