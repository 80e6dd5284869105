/*
 * Holds an on/off option, read as false while the value is unset, flipped by toggle and saved and
 * loaded as a JSON boolean. The anim fraction is set to 1 or 0 at construction and after a load,
 * so it matches the value instead of starting part of the way.
 */
package com.raltavik.core.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public class BooleanSetting extends Setting<Boolean> {
    public float anim;

    public BooleanSetting(String name, String description, boolean defaultValue) {
        super(name, description, defaultValue);
        this.anim = defaultValue ? 1f : 0f;
    }

    public boolean get() {
        return value != null && value;
    }

    public void toggle() {
        setValue(!get());
    }

    @Override
    public JsonElement write() {
        return new JsonPrimitive(get());
    }

    @Override
    public void read(JsonElement element) {
        try {
            if (element != null && element.isJsonPrimitive()) {
                setValue(element.getAsBoolean());
                this.anim = get() ? 1f : 0f;
            }
        } catch (Exception ignored) {
        }
    }
}
