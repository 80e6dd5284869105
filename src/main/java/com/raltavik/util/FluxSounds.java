package com.raltavik.util;

import com.raltavik.RaltaVik;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1109;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;

/**
 * The list of hit sounds shown in the hit-sound picker.
 *
 * <p>The list is read from {@code assets/raltavik/sounds.json}, so adding a
 * sound means adding its {@code hit.*} entry to that file.</p>
 */
public final class FluxSounds {

    /** The prefix on every sound key in {@code sounds.json}. */
    private static final String PREFIX = "hit.";

    /**
     * KEYS holds each sound once, in load order, and DISPLAY_NAMES is filled alongside it by
     * addSound().
     */
    private static final List<String> KEYS = new ArrayList<>();
    private static final Map<String, String> DISPLAY_NAMES = new LinkedHashMap<>();
    /**
     * This caches sound events by key. load() never clears it.
     */
    private static final Map<String, class_3414> EVENTS = new HashMap<>();

    /** Used if {@code sounds.json} can't be read or lists no hit sounds. */
    private static final String[] BUILT_IN = {
            "bubble", "imba", "break", "steam", "notification",
            "beep", "wuup", "kill", "roblox", "fatality"
    };

    private FluxSounds() {
    }

    /** Reads the sound list from {@code sounds.json}. */
    public static void load() {
        // Clearing first makes a repeated load() rebuild the list instead of appending to it.
        KEYS.clear();
        DISPLAY_NAMES.clear();
        try {
            Optional<Path> json = FabricLoader.getInstance().getModContainer(RaltaVik.MOD_ID)
                    .flatMap(container -> container.findPath("assets/raltavik/sounds.json"));
            if (json.isPresent()) {
                try (BufferedReader reader = Files.newBufferedReader(json.get(), StandardCharsets.UTF_8)) {
                    JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
                    for (String key : object.keySet()) {
                        // Only "hit." keys count. "hit.bubble" becomes "bubble", and every other
                        // key in the file is ignored.
                        if (key.startsWith(PREFIX)) {
                            addSound(key.substring(PREFIX.length()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Sounds added before a failure are kept, and the built-in list is used only if none
            // were added.
            RaltaVik.LOGGER.warn("Could not read sounds.json, using the built-in sound list", e);
        }
        if (KEYS.isEmpty()) {
            for (String name : BUILT_IN) {
                addSound(name);
            }
        }
        RaltaVik.LOGGER.info("Loaded {} hit sounds", KEYS.size());
    }

    private static void addSound(String name) {
        // Empty names, such as a bare "hit." key, and repeats are skipped.
        if (name.isEmpty() || KEYS.contains(name)) {
            return;
        }
        KEYS.add(name);
        DISPLAY_NAMES.put(name, prettify(name));
    }

    /** Gives a sound a friendlier name; unknown ones keep their key. */
    private static String prettify(String name) {
        // Names without a case here, such as "bubble", are shown as the key itself.
        return switch (name) {
            case "steam" -> "Steam";
            case "notification" -> "Notification";
            case "wuup" -> "Wuup";
            case "kill" -> "Kill";
            case "roblox" -> "Roblox";
            case "fatality" -> "Fatality";
            default -> name;
        };
    }

    /** The sound keys, in the order they appear in sounds.json. */
    public static List<String> getSoundKeys() {
        // This is a read-only view, so it reflects any later load().
        return Collections.unmodifiableList(KEYS);
    }

    /** The name shown for a key (falls back to the key itself). */
    public static String getDisplayName(String key) {
        String display = DISPLAY_NAMES.get(key);
        return display == null ? key : display;
    }

    /** The default hit sound. */
    public static String getDefault() {
        // Returns "bubble" before load() has filled the list. After load() the list is never
        // empty.
        return KEYS.isEmpty() ? "bubble" : KEYS.get(0);
    }

    /** Plays a sound through the client. {@code pitch} is clamped to 0.5..2.0, {@code volume} to 0..1. */
    public static void play(String key, float volume, float pitch) {
        if (key == null || key.isEmpty()) {
            return;
        }
        try {
            class_310 client = class_310.method_1551();
            if (client.method_1483() == null) {
                return;
            }
            // The event id is raltavik:hit.<key>. The key does not have to be in KEYS.
            class_3414 event = EVENTS.computeIfAbsent(key, name ->
                    class_3414.method_47908(class_2960.method_60655(RaltaVik.MOD_ID, PREFIX + name)));
            // Pitch comes before volume here. Pitch 3 plays at 2.0 and volume 1.5 plays at 1.0.
            client.method_1483().method_4873(class_1109.method_4757(
                    event, MathUtil.clamp(pitch, 0.5f, 2.0f), MathUtil.clamp(volume, 0f, 1f)));
        } catch (Exception e) {
            // Failures are logged rather than thrown, so a bad sound never breaks the caller.
            RaltaVik.LOGGER.warn("Could not play hit sound '{}'", key, e);
        }
    }
}
