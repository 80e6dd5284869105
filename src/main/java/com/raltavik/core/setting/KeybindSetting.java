/*
 * Stores a key code, treating a null value as -1, which isBound reads as unbound. The code is
 * saved as a JSON number and loaded back; input that is not a primitive or cannot be read as an
 * int leaves the value unchanged. KeyNames turns the code into display text.
 */
package com.raltavik.core.setting;

import com.raltavik.util.KeyNames;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public class KeybindSetting extends Setting<Integer> {

    /** True while waiting for the user to press a key. */
    public boolean listening;

    public KeybindSetting(String name, String description, int defaultKey) {
        super(name, description, defaultKey);
    }

    public int getKey() {
        return value == null ? -1 : value;
    }

    public boolean isBound() {
        return getKey() != -1;
    }

    public String getKeyName() {
        return KeyNames.getName(getKey());
    }

    @Override
    public JsonElement write() {
        return new JsonPrimitive(getKey());
    }

    @Override
    public void read(JsonElement element) {
        try {
            if (element != null && element.isJsonPrimitive()) {
                setValue(element.getAsInt());
            }
        } catch (Exception ignored) {
        }
    }
}
