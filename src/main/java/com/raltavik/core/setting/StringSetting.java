/*
 * Holds text cut to a maximum length, with null stored as the empty string. The limit defaults to
 * 32 and is raised to at least 1. Each setValue truncates, so strings loaded from JSON are cut to
 * the limit as well.
 */
package com.raltavik.core.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * A free-form text setting (max length clamped).
 */
public class StringSetting extends Setting<String> {

    private final int maxLength;

    /** Transient: true while the inline editor is open for this setting. */
    public boolean editing;

    public StringSetting(String name, String description, String defaultValue) {
        this(name, description, defaultValue, 32);
    }

    public StringSetting(String name, String description, String defaultValue, int maxLength) {
        super(name, description, defaultValue);
        this.maxLength = Math.max(1, maxLength);
    }

    public String get() {
        // An unset value reads as the empty string.
        return value == null ? "" : value;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public void setValue(String newValue) {
        String s = newValue == null ? "" : newValue;
        // With a limit of 5, "abcdefgh" is stored as "abcde".
        if (s.length() > maxLength) s = s.substring(0, maxLength);
        super.setValue(s);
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
