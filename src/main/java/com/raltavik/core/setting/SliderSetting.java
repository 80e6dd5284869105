/*
 * Holds a number kept within [min, max] and snapped to a grid of step counted from min. Each
 * setValue clamps, snaps, rounds to six decimals and clamps again. setPercent maps a 0..1 fraction
 * onto the range and getPercent maps it back. getDisplayValue formats the number with its suffix,
 * and the value is saved and loaded as a JSON number.
 */
package com.raltavik.core.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Locale;

public class SliderSetting extends Setting<Double> {

    private final double min;
    private final double max;
    private final double step;
    private final boolean integer;
    private final String suffix;

    /** Rendered fill percentage [0..1]. */
    public float anim;

    public SliderSetting(String name, String description,
                         double defaultValue, double min, double max, double step) {
        this(name, description, defaultValue, min, max, step, false, "");
    }

    public SliderSetting(String name, String description,
                         double defaultValue, double min, double max, double step,
                         boolean integer) {
        this(name, description, defaultValue, min, max, step, integer, "");
    }

    public SliderSetting(String name, String description,
                         double defaultValue, double min, double max, double step,
                         boolean integer, String suffix) {
        super(name, description, defaultValue);
        this.min = min;
        this.max = max;
        // A step of zero or less becomes 0.01 so the division in setValue never divides by zero.
        this.step = step <= 0 ? 0.01 : step;
        this.integer = integer;
        this.suffix = suffix == null ? "" : suffix;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getStep() {
        return step;
    }

    public boolean isInteger() {
        return integer;
    }

    public String getSuffix() {
        return suffix;
    }

    public double get() {
        // An unset value reads as min.
        return value == null ? min : value;
    }

    public float getFloat() {
        return (float) get();
    }

    public int getInt() {
        return (int) Math.round(get());
    }

    @Override
    public void setValue(Double newValue) {
        double v = newValue == null ? min : newValue;
        v = Math.max(min, Math.min(max, v));
        // With min 0, step 0.5 and input 3.3: 3.3 / 0.5 = 6.6 rounds to 7, giving 3.5.
        v = min + Math.round((v - min) / step) * step;
        // Removes floating error from the multiplication, so 0.1 * 3 = 0.30000000000000004 is
        // stored as 0.3.
        v = Math.round(v * 1_000_000d) / 1_000_000d;
        // Snapping can go past max when the range is not a whole number of steps: with max 1 and
        // step 0.4, input 1 gives 2.5 steps, rounded to 3, which is 1.2, and this clamp brings it
        // back to 1.
        super.setValue(Math.max(min, Math.min(max, v)));
    }

    public void setPercent(double percent) {
        setValue(min + (max - min) * Math.max(0, Math.min(1, percent)));
    }

    public double getPercent() {
        double range = max - min;
        // A range of zero or less reports 0 instead of dividing by it.
        return range <= 0 ? 0 : (get() - min) / range;
    }

    public String getDisplayValue() {
        if (integer) return Integer.toString(getInt()) + suffix;
        double v = get();
        // Steps of 0.1 or more show one decimal and smaller steps show two; Locale.ROOT keeps a
        // point as the decimal separator.
        String s = step >= 0.1 ? String.format(Locale.ROOT, "%.1f", v)
                : String.format(Locale.ROOT, "%.2f", v);
        return s + suffix;
    }

    @Override
    public JsonElement write() {
        return new JsonPrimitive(get());
    }

    @Override
    public void read(JsonElement element) {
        try {
            if (element != null && element.isJsonPrimitive()) {
                setValue(element.getAsDouble());
                // The fill fraction is set straight to the loaded position.
                this.anim = (float) getPercent();
            }
        } catch (Exception ignored) {
        }
    }
}
