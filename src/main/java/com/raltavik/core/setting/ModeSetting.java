/*
 * Keeps one selected string out of a mutable list of allowed options. setValue accepts only
 * members of the list, cycle moves to the next entry and wraps around, and setModes swaps the list
 * while keeping the selection if it is still allowed. The value is stored and loaded as a JSON
 * string.
 */
package com.raltavik.core.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModeSetting extends Setting<String> {

    private final List<String> modes;

    /** Transient dropdown state managed by the GUI. */
    public boolean open;
    public float openAnim;

    public ModeSetting(String name, String description, String defaultMode, String... modes) {
        super(name, description, defaultMode);
        // Copied into an ArrayList because setModes clears and refills the list, and the list from
        // Arrays.asList has a fixed size.
        this.modes = new ArrayList<>(Arrays.asList(modes));
    }

    public List<String> getModes() {
        return modes;
    }

    /**
     * Replaces the allowed mode list at runtime. Keeps the current value if it is still valid,
     * otherwise falls back to the first entry.
     */
    public void setModes(List<String> values) {
        if (values == null || values.isEmpty()) return;
        String keep = get();
        modes.clear();
        modes.addAll(values);
        if (!modes.contains(keep)) super.setValue(modes.get(0));
    }

    public String get() {
        // Falls back to defaultValue, which the constructor does not check against the modes.
        return value == null ? defaultValue : value;
    }

    public boolean is(String mode) {
        // Ignores case, while the contains check in setValue is case-sensitive.
        return get().equalsIgnoreCase(mode);
    }

    public int getIndex() {
        int i = modes.indexOf(get());
        // A value not in the list counts as index 0, so with [A, B, C] and value X, cycle selects
        // B.
        return i < 0 ? 0 : i;
    }

    public void cycle() {
        if (modes.isEmpty()) return;
        // With [A, B, C] and C selected, (2 + 1) % 3 = 0 selects A.
        setValue(modes.get((getIndex() + 1) % modes.size()));
    }

    @Override
    public void setValue(String newValue) {
        // Null or unlisted strings are dropped, so loading a mode that is no longer offered keeps
        // the current one.
        if (newValue == null || !modes.contains(newValue)) return;
        super.setValue(newValue);
    }

    @Override
    public JsonElement write() {
        return new JsonPrimitive(get());
    }

    @Override
    public void read(JsonElement element) {
        try {
            if (element != null && element.isJsonPrimitive()) {
                setValue(element.getAsString());
            }
        } catch (Exception ignored) {
        }
    }
}
