/*
 * Keeps the friend names lower-cased in an insertion-ordered set, reads them from a JSON array in
 * the mod's config folder, and rewrites the whole file after each add or remove that changes the
 * set. load must run first, because it sets the file path; until then save does nothing and
 * changes stay in memory only. Lookups ignore case, using Locale.ROOT.
 */
package com.raltavik.util;

import com.raltavik.RaltaVik;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;

/**
 * The friend list, stored in {@code config/raltavik/friends.json}.
 */
public final class Friends {

    /** Lower-case names of the friends. */
    private static final Set<String> NAMES = new LinkedHashSet<>();
    /**
     * Null until load runs; save checks for this.
     */
    private static Path file;

    private Friends() {
    }

    public static void load() {
        try {
            file = FabricLoader.getInstance().getConfigDir().resolve(RaltaVik.MOD_ID).resolve("friends.json");
            // A missing file leaves the current names as they are.
            if (!Files.exists(file)) {
                return;
            }
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                JsonElement element = JsonParser.parseReader(reader);
                if (!element.isJsonArray()) {
                    return;
                }
                // Cleared only after the file parses as an array, so a file holding another JSON
                // value keeps the names already loaded. An entry that cannot be read as a string
                // stops the loop and is logged.
                NAMES.clear();
                for (JsonElement entry : element.getAsJsonArray()) {
                    NAMES.add(entry.getAsString().toLowerCase(Locale.ROOT));
                }
            }
        } catch (Exception e) {
            RaltaVik.LOGGER.warn("Could not read the friend list", e);
        }
    }

    public static void save() {
        if (file == null) {
            return;
        }
        try {
            Files.createDirectories(file.getParent());
            JsonArray array = new JsonArray();
            NAMES.forEach(array::add);
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                new Gson().toJson(array, writer);
            }
        } catch (Exception e) {
            RaltaVik.LOGGER.warn("Could not save the friend list", e);
        }
    }

    public static boolean isFriend(String name) {
        // The name is lower-cased but not trimmed before the lookup.
        return name != null && NAMES.contains(name.toLowerCase(Locale.ROOT));
    }

    public static boolean isFriend(class_1297 entity) {
        return entity != null && isFriend(entity.method_5477().getString());
    }

    public static boolean add(String name) {
        if (name == null || name.trim().isEmpty()) {
            return false;
        }
        // Stored trimmed and lower-cased, so "  Name " and "name" count as the same entry and the
        // second add returns false without saving.
        boolean added = NAMES.add(name.trim().toLowerCase(Locale.ROOT));
        if (added) {
            save();
        }
        return added;
    }

    public static boolean remove(String name) {
        if (name == null) {
            return false;
        }
        // Trimmed and lower-cased the same way add stores names.
        boolean removed = NAMES.remove(name.trim().toLowerCase(Locale.ROOT));
        if (removed) {
            save();
        }
        return removed;
    }

    /** Adds the name if it isn't a friend, otherwise removes it — returns the new state. */
    public static boolean toggle(String name) {
        // The return value is the state toggle aimed for, not the result of add or remove.
        if (isFriend(name)) {
            remove(name);
            return false;
        }
        add(name);
        return true;
    }

    /** The friends' names. */
    public static List<String> getAll() {
        // A fresh copy, so callers cannot change the set through it.
        return new ArrayList<>(NAMES);
    }

    public static int size() {
        return NAMES.size();
    }
}
