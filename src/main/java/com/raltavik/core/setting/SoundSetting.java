package com.raltavik.core.setting;

import com.raltavik.util.FluxSounds;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * Selects a sound key from the catalog provided by {@link FluxSounds}.
 */
public class SoundSetting extends Setting<String> {

    /** Transient dropdown state managed by the GUI. */
    public boolean open;
    public float openAnim;

    public SoundSetting(String name, String description, String defaultSound) {
        super(name, description, defaultSound);
    }

    /** Current sound key, repaired to a valid option if needed. */
    public String get() {
        String v = value == null ? defaultValue : value;
        List<String> opts = FluxSounds.getSoundKeys();
        // A stored key missing from the catalog resolves to its first entry; an empty catalog
        // returns the key unchanged.
        if (!opts.isEmpty() && !opts.contains(v)) return opts.get(0);
        return v;
    }

    public String getDisplayName() {
        return FluxSounds.getDisplayName(get());
    }

    public List<String> getOptions() {
        return FluxSounds.getSoundKeys();
    }

    public void preview(float volume, float pitch) {
        FluxSounds.play(get(), volume, pitch);
    }

    @Override
    public JsonElement write() {
        // Writes the repaired key, so an unknown sound is saved as the fallback.
        return new JsonPrimitive(get());
    }

    @Override
    public void read(JsonElement element) {
        try {
            if (element != null && element.isJsonPrimitive()) {
                // The raw key is stored even if unknown; get() repairs it when read.
                setValue(element.getAsString());
            }
        } catch (Exception ignored) {
        }
    }
}
