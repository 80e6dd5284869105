/*
 * Stores an ARGB color with a display mode and animation parameters, and works out the color to
 * show at the current moment. getColor returns the stored color in static mode. In rainbow mode it
 * cycles the hue over time using the stored saturation, brightness and alpha. In gradient mode it
 * moves back and forth between the stored color and gradientTo. Setters clamp their inputs and
 * call fireChanged. write and read round-trip everything through a JSON object, and read also
 * accepts a bare integer as the color alone.
 */
package com.raltavik.core.setting;

import com.raltavik.util.ColorUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Flux color setting with static, rainbow and gradient modes.
 */
public class ColorSetting extends Setting<Integer> {

    public enum Mode {
        STATIC("Static"),
        RAINBOW("Rainbow"),
        GRADIENT("Gradient");

        private final String display;

        Mode(String display) {
            this.display = display;
        }

        public String getDisplay() {
            return display;
        }
    }

    private Mode mode = Mode.STATIC;
    /**
     * Second end of the gradient; the constructor sets it to the base color shifted by 0.12 in
     * hue.
     */
    private int gradientTo;
    private float speed = 1f;
    private float saturation = 0.75f;
    private float brightness = 1f;

    public boolean pickerOpen;
    public float pickerAnim;

    public ColorSetting(String name, String description, int defaultArgb) {
        super(name, description, defaultArgb);
        this.gradientTo = ColorUtil.shiftHue(defaultArgb, 0.12f);
    }

    public ColorSetting(String name, String description, int defaultArgb, Mode defaultMode) {
        this(name, description, defaultArgb);
        this.mode = defaultMode;
    }

    public int getRaw() {
        // An unset value reads as opaque white, 0xFFFFFFFF.
        return value == null ? 0xFFFFFFFF : value;
    }

    public int getAlpha() {
        // Alpha is the top byte, so 0x80FF0000 gives 0x80, which is 128.
        return (getRaw() >>> 24) & 0xFF;
    }

    public void setAlpha(int alpha) {
        // Keeps the RGB bits and replaces only the top byte; alpha is masked to 8 bits, so 300 is
        // stored as 44.
        setValue((getRaw() & 0x00FFFFFF) | ((alpha & 0xFF) << 24));
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        // Null falls back to STATIC so the switch in getColor has a mode to branch on.
        this.mode = mode == null ? Mode.STATIC : mode;
        fireChanged();
    }

    public boolean isRainbow() {
        return mode == Mode.RAINBOW;
    }

    public int getGradientTo() {
        return gradientTo;
    }

    public void setGradientTo(int argb) {
        this.gradientTo = argb;
        fireChanged();
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        // Speed is kept in [0.05, 5], which also keeps getColor's cycle-length divisions away from
        // zero.
        this.speed = Math.max(0.05f, Math.min(5f, speed));
        fireChanged();
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = Math.max(0f, Math.min(1f, saturation));
        fireChanged();
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = Math.max(0f, Math.min(1f, brightness));
        fireChanged();
    }

    public int getColor() {
        return getColor(0f);
    }

    /**
     * Resolves the animated/static color. The offset shifts the animation phase so that
     * several elements do not all shift in lockstep.
     */
    public int getColor(float offset) {
        switch (mode) {
            case RAINBOW: {
                // At speed 1 the cycle is 6000 ms: 1500 ms into it, base is 0.25, and an offset of
                // 0.9 gives (0.25 + 0.9) % 1 = 0.15; at speed 5 the cycle is 1200 ms.
                float base = (System.currentTimeMillis() % (long) (6000f / speed)) / (6000f / speed);
                float hue = (base + offset) % 1f;
                // Java's % keeps the sign, so a negative offset can give a negative hue: base 0.25
                // with offset -0.5 gives -0.25, wrapped here to 0.75.
                if (hue < 0f) hue += 1f;
                return ColorUtil.hsbToArgb(hue, saturation, brightness, getAlpha());
            }
            case GRADIENT: {
                float phase = (System.currentTimeMillis() % (long) (4000f / speed)) / (4000f / speed);
                phase = (phase + offset) % 1f;
                if (phase < 0f) phase += 1f;
                // Triangle wave: phase 0.25 and 0.75 both give t = 0.5 and phase 0.5 gives 1, so
                // the blend goes out to gradientTo and back once per 4000/speed ms.
                float t = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
                return ColorUtil.mix(getRaw(), gradientTo, t);
            }
            case STATIC:
            default:
                return getRaw();
        }
    }

    @Override
    public JsonElement write() {
        JsonObject out = new JsonObject();
        out.addProperty("color", getRaw());
        // Mode is saved by enum name, which read parses back with valueOf.
        out.addProperty("mode", mode.name());
        out.addProperty("gradientTo", gradientTo);
        out.addProperty("speed", speed);
        out.addProperty("saturation", saturation);
        out.addProperty("brightness", brightness);
        return out;
    }

    @Override
    public void read(JsonElement element) {
        try {
            if (element == null) return;
            if (element.isJsonPrimitive()) {
                // A bare number sets only the color and leaves mode and the other fields as they
                // are.
                setValue(element.getAsInt());
                return;
            }
            if (!element.isJsonObject()) return;
            JsonObject in = element.getAsJsonObject();
            if (in.has("color")) setValue(in.get("color").getAsInt());
            if (in.has("mode")) {
                try {
                    mode = Mode.valueOf(in.get("mode").getAsString());
                } catch (IllegalArgumentException ignored) {
                    // An unknown mode name falls back to STATIC instead of stopping the rest of
                    // the load.
                    mode = Mode.STATIC;
                }
            }
            // mode and gradientTo are assigned directly, while speed, saturation and brightness go
            // through their setters so loaded values are clamped to the same ranges.
            if (in.has("gradientTo")) gradientTo = in.get("gradientTo").getAsInt();
            if (in.has("speed")) setSpeed(in.get("speed").getAsFloat());
            if (in.has("saturation")) setSaturation(in.get("saturation").getAsFloat());
            if (in.has("brightness")) setBrightness(in.get("brightness").getAsFloat());
        } catch (Exception ignored) {
        }
    }
}
