/*
 * Persists the client's whole setup as one JSON profile per name: theme, each module's enabled
 * state, key and settings, and the HUD layout. A small state file remembers which profile is open.
 * Every incoming name passes through sanitize first, so a blank, all-dot or path-like name cannot
 * point outside configs/ or exports/. save builds the JSON from the live objects and swaps it in
 * by rename; load applies it back section by section and then records the active name. Export and
 * import are file copies between the profile folder, the exports folder and arbitrary paths, and
 * import finishes by loading the copy.
 */
package com.raltavik.config;

import com.raltavik.RaltaVik;
import com.raltavik.core.Module;
import com.raltavik.core.setting.Setting;
import com.raltavik.ui.Theme;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;

/**
 * Save and load full client setups.
 *
 *   .minecraft/config/raltavik/
 *       state.json            <- which profile was open before the restart
 *       configs/              <- saved profiles
 *       exports/              <- files for the Import list
 *
 * Files left in the old `profiles` folder are moved into configs/ on start.
 */
public final class ConfigManager {

    /** Format version written into every profile. */
    private static final int FORMAT_VERSION = 1;

    /**
     * Fallback for every unusable name and the one profile delete refuses to remove; listProfiles
     * reports it even when no file exists.
     */
    private static final String DEFAULT_PROFILE = "default";

    /**
     * Pretty printing keeps profiles readable by hand; with HTML escaping off, characters like <
     * and = in setting values are written as-is.
     */
    private final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private final Path root;
    private final Path profileDir;
    private final Path exportDir;
    /**
     * Holds only the active profile name; it is rewritten after each successful save or load.
     */
    private final Path statePath;

    /**
     * Starts as default and is changed by loadOnStartup, load, createProfile and importFrom
     * (through load); exportByName swaps it briefly.
     */
    private String activeProfile = DEFAULT_PROFILE;

    public ConfigManager() {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        this.root = configDir.resolve(RaltaVik.MOD_ID);
        this.profileDir = root.resolve("configs");
        this.exportDir = root.resolve("exports");
        this.statePath = root.resolve("state.json");

        // A failure here is only logged; later file operations on these folders then fail and log
        // their own errors, though save creates profileDir again before writing.
        try {
            Files.createDirectories(profileDir);
            Files.createDirectories(exportDir);
        } catch (IOException e) {
            RaltaVik.LOGGER.error("Could not create the config directory", e);
        }

        // Runs during construction, before loadOnStartup, so a profile found only in the old
        // folder is already in configs/ when the active profile is loaded.
        migrateLegacyProfiles();
    }

    public Path getRoot() {
        return root;
    }

    public Path getConfigDir() {
        return profileDir;
    }

    public Path getExportDir() {
        return exportDir;
    }

    /**
     * Moves profiles from the old `profiles` folder into configs/, without
     * overwriting files that already exist there.
     */
    private void migrateLegacyProfiles() {
        Path legacy = root.resolve("profiles");
        // Only *.json files are moved; a name already present in configs/ stays in profiles/, and
        // the first IOException ends the loop with the remaining files unmoved.
        if (!Files.isDirectory(legacy)) return;
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(legacy, "*.json")) {
            for (Path source : stream) {
                Path target = profileDir.resolve(source.getFileName().toString());
                if (!Files.exists(target)) Files.move(source, target);
            }
        } catch (IOException e) {
            RaltaVik.LOGGER.warn("Could not migrate the old profiles folder", e);
        }
    }

    public String getActiveProfile() {
        return activeProfile;
    }

    /** Profiles you have saved. Always includes «default». */
    public List<String> listProfiles() {
        List<String> names = listJson(profileDir);
        // listJson returns a fresh sorted list, so default is appended and the list re-sorted only
        // when no default.json exists; the picker can always offer it.
        if (!names.contains(DEFAULT_PROFILE)) {
            names.add(DEFAULT_PROFILE);
            Collections.sort(names);
        }
        return names;
    }

    /** Files in the exports folder. Never mixed with saved profiles. */
    public List<String> listExports() {
        return listJson(exportDir);
    }

    private static List<String> listJson(Path dir) {
        List<String> names = new ArrayList<>();
        // A missing or unreadable folder yields an empty list rather than an error.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, "*.json")) {
            for (Path file : stream) {
                String name = file.getFileName().toString();
                // Strips the 5-character '.json' suffix that the glob guarantees; for example,
                // 'pvp.json' becomes 'pvp'.
                names.add(name.substring(0, name.length() - 5));
            }
        } catch (IOException ignored) {
        }
        Collections.sort(names);
        return names;
    }

    /** Reads state.json and opens the profile that was active last session. */
    public void loadOnStartup() {
        try {
            // Without state.json, activeProfile keeps its current value, which is default on a
            // first start.
            if (Files.exists(statePath)) {
                try (Reader reader = Files.newBufferedReader(statePath, StandardCharsets.UTF_8)) {
                    JsonObject state = JsonParser.parseReader(reader).getAsJsonObject();
                    if (state.has("profile")) {
                        // Sanitized like any other name, so a hand-edited state file cannot name a
                        // path outside configs/.
                        activeProfile = sanitize(state.get("profile").getAsString());
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse error resets the name to default, including a non-object root or a
            // non-string profile value.
            RaltaVik.LOGGER.warn("Could not read state.json, falling back to the default profile", e);
            activeProfile = DEFAULT_PROFILE;
        }

        // Runs in every case; if the named file is missing, load creates it from the modules'
        // current values.
        load(activeProfile);
    }

    /** Saves the currently active profile, under whatever name it has. */
    public void saveCurrent() {
        save(activeProfile);
    }

    /** Writes a profile. */
    public void save(String name) {
        // Names are mapped before use, so 'my/pvp' is stored as 'my_pvp.json' and a blank name
        // writes default.json.
        String profile = sanitize(name);
        JsonObject json = new JsonObject();
        json.addProperty("version", FORMAT_VERSION);
        json.addProperty("name", profile);
        json.add("theme", Theme.write());
        json.add("modules", writeModules());
        // The HUD section is an empty object while the HUD manager is not set.
        json.add("hud", RaltaVik.getHudManager() == null
                ? new JsonObject()
                : RaltaVik.getHudManager().write());

        Path target = profileDir.resolve(profile + ".json");
        try {
            Files.createDirectories(profileDir);
            // Write to a temp file, then rename - so a crash mid-save can't leave
            // a half-written profile behind.
            Path temp = profileDir.resolve(profile + ".json.tmp");
            try (Writer writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
                gson.toJson(json, writer);
            }
            // REPLACE_EXISTING lets the rename overwrite the previous file. state.json is
            // rewritten only after the move succeeds, and it records activeProfile, which need not
            // be the name just saved.
            Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
            writeState();
        } catch (Exception e) {
            // save returns nothing, so failures are visible only in the log.
            RaltaVik.LOGGER.error("Could not save profile '{}'", profile, e);
        }
    }

    /**
     * Reads a profile. Returns false if it was missing (it is then created from
     * the current setup) or damaged.
     */
    public boolean load(String name) {
        String profile = sanitize(name);
        Path source = profileDir.resolve(profile + ".json");

        // For a missing file, the name becomes active and the current in-memory setup is written
        // under it, so loading a new name works like creating it.
        if (!Files.exists(source)) {
            activeProfile = profile;
            save(profile); // create the profile from the current setup
            return false;
        }

        try (Reader reader = Files.newBufferedReader(source, StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            // A root that is not an object counts as damaged: nothing is applied and activeProfile
            // stays unchanged.
            if (!element.isJsonObject()) return false;

            JsonObject json = element.getAsJsonObject();

            // Each section is applied only if present and an object, so a profile without one
            // leaves that part of the current setup as it is.
            if (json.has("theme") && json.get("theme").isJsonObject()) {
                Theme.read(json.getAsJsonObject("theme"));
            }
            if (json.has("modules") && json.get("modules").isJsonObject()) {
                readModules(json.getAsJsonObject("modules"));
            }
            if (json.has("hud") && json.get("hud").isJsonObject() && RaltaVik.getHudManager() != null) {
                RaltaVik.getHudManager().read(json.getAsJsonObject("hud"));
            }

            // activeProfile and state.json change only after all sections were applied without an
            // exception; an exception midway still leaves the sections applied before it in
            // effect.
            activeProfile = profile;
            writeState();
            return true;
        } catch (Exception e) {
            // One broken profile must not take the rest of the client down with it.
            RaltaVik.LOGGER.error("Profile '{}' is damaged and was skipped", profile, e);
            return false;
        }
    }

    public boolean delete(String name) {
        String profile = sanitize(name);
        // The default profile is never deleted. Removing the open profile switches to default,
        // which load recreates if it has no file.
        if (DEFAULT_PROFILE.equals(profile)) return false;
        try {
            // Returns false, without an error, when no such file existed.
            boolean removed = Files.deleteIfExists(profileDir.resolve(profile + ".json"));
            if (removed && profile.equals(activeProfile)) load(DEFAULT_PROFILE);
            return removed;
        } catch (IOException e) {
            RaltaVik.LOGGER.error("Could not delete profile '{}'", profile, e);
            return false;
        }
    }

    public void createProfile(String name) {
        // The new name becomes active before save, so the setup is written under it and state.json
        // records it.
        activeProfile = sanitize(name);
        save(activeProfile);
    }

    /**
     * Copies a saved profile into the exports folder, saving the current setup
     * under that name first if it has no file yet.
     */
    public Path exportByName(String name) {
        String profile = sanitize(name);
        Path source = profileDir.resolve(profile + ".json");
        // If the profile has no file yet, the current setup is saved under its name, with
        // activeProfile switched for the save and restored afterwards.
        if (!Files.exists(source)) {
            String previous = activeProfile;
            activeProfile = profile;
            save(profile);
            activeProfile = previous;
        }

        Path target = exportDir.resolve(profile + ".json");
        // null means the copy failed, or the source still does not exist after the save attempt.
        return copy(source, target) ? target : null;
    }

    /** Exports the open profile, under whatever it is called, to an arbitrary path. */
    public boolean exportTo(Path destination) {
        // Copies the file as last saved, not the in-memory setup; changes made since the last save
        // are not included.
        return copy(profileDir.resolve(activeProfile + ".json"), destination);
    }

    private boolean copy(Path source, Path destination) {
        try {
            if (!Files.exists(source)) return false;
            // Parent folders of the destination are created, and an existing destination file is
            // overwritten.
            Files.createDirectories(destination.getParent());
            Files.copy(source, destination, StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            RaltaVik.LOGGER.error("Export failed", e);
            return false;
        }
    }

    /** Imports a file out of the exports folder by name. */
    public boolean importByName(String name) {
        // Names are sanitized exactly as exportByName does, so an exported profile can be imported
        // back by the same name.
        Path source = exportDir.resolve(sanitize(name) + ".json");
        return Files.exists(source) && importFrom(source);
    }

    /** Opens a folder in the OS file manager, creating it first. */
    public boolean openFolder(Path folder) {
        try {
            Files.createDirectories(folder);
            class_156.method_668().method_60932(folder);
            return true;
        } catch (Exception e) {
            RaltaVik.LOGGER.warn("Could not open {}", folder, e);
            return false;
        }
    }

    /** Imports a file from anywhere on disk as a new profile and opens it. */
    public boolean importFrom(Path source) {
        try {
            String fileName = source.getFileName().toString();
            // The file name minus '.json' becomes the profile name: 'Team PvP.json' imports as
            // 'Team PvP', replacing any saved profile of that name, while 'a.txt' keeps its whole
            // name.
            String baseName = fileName.endsWith(".json")
                    ? fileName.substring(0, fileName.length() - 5)
                    : fileName;
            String name = sanitize(baseName);
            Files.copy(source, profileDir.resolve(name + ".json"), StandardCopyOption.REPLACE_EXISTING);
            // Returns load's result, so a damaged file is still copied into configs/ but reported
            // as false.
            return load(name);
        } catch (Exception e) {
            RaltaVik.LOGGER.error("Import failed", e);
            return false;
        }
    }

    // ---------------------------------------------------------------------
    // Modules
    // ---------------------------------------------------------------------

    private JsonObject writeModules() {
        JsonObject modules = new JsonObject();
        // Module names are the JSON keys, so two modules sharing a name end up with a single
        // entry, the later one.
        for (Module module : RaltaVik.getModuleManager().getModules()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("enabled", module.isEnabled());
            entry.addProperty("key", module.getKey());

            JsonObject settings = new JsonObject();
            for (Setting<?> setting : module.getSettings()) {
                // A setting that fails to serialize is logged and left out; the rest of the module
                // is still saved.
                try {
                    settings.add(setting.getName(), setting.write());
                } catch (Exception e) {
                    RaltaVik.LOGGER.warn("Setting '{}' of {} could not be written",
                            setting.getName(), module.getName(), e);
                }
            }
            entry.add("settings", settings);
            modules.add(module.getName(), entry);
        }
        return modules;
    }

    private void readModules(JsonObject modules) {
        // Walks the registered modules, not the file's keys, so entries for unknown modules are
        // ignored and modules absent from the file keep their current state.
        for (Module module : RaltaVik.getModuleManager().getModules()) {
            JsonElement value = modules.get(module.getName());
            if (value == null || !value.isJsonObject()) continue;

            JsonObject entry = value.getAsJsonObject();
            // One try per module: a bad value stops that module's remaining steps, but not the
            // next module.
            try {
                if (entry.has("key")) module.setKey(entry.get("key").getAsInt());

                if (entry.has("settings") && entry.get("settings").isJsonObject()) {
                    JsonObject settings = entry.getAsJsonObject("settings");
                    for (Setting<?> setting : module.getSettings()) {
                        if (settings.has(setting.getName())) {
                            setting.read(settings.get(setting.getName()));
                        }
                    }
                }

                // enabled goes last. Switching a running module off goes through its
                // own switch; every other state is applied silently.
                if (entry.has("enabled")) {
                    boolean enabled = entry.get("enabled").getAsBoolean();
                    // Cases: file false with the module running goes through setEnabled(false) and
                    // skips the silent call; file true, or false with the module already off, is
                    // set silently.
                    if (!enabled && module.isEnabled()) {
                        module.setEnabled(false);
                        continue;
                    }
                    module.setEnabledSilently(enabled);
                }
            } catch (Exception e) {
                RaltaVik.LOGGER.warn("Module '{}' has a damaged config entry", module.getName(), e);
            }
        }
        // Runs once after every module has been processed, whatever happened to individual
        // entries.
        RaltaVik.getModuleManager().invalidate();
    }

    private void writeState() {
        try {
            JsonObject state = new JsonObject();
            state.addProperty("profile", activeProfile);
            // state.json is written directly, without the temp-file-and-rename step used for
            // profiles.
            try (Writer writer = Files.newBufferedWriter(statePath, StandardCharsets.UTF_8)) {
                gson.toJson(state, writer);
            }
        } catch (Exception e) {
            RaltaVik.LOGGER.error("Could not write state.json", e);
        }
    }

    private static String sanitize(String name) {
        // A null or blank name maps to default.
        if (name == null || name.trim().isEmpty()) return DEFAULT_PROFILE;
        // Backslash, slash, colon, asterisk, question mark, quote, angle brackets, pipe and
        // control characters each become '_'; for example, 'a:b?' becomes 'a_b_'.
        String safe = name.trim().replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
        // Cut to 48 characters and trimmed again, since the cut can leave trailing spaces.
        if (safe.length() > 48) safe = safe.substring(0, 48).trim();
        // A name made only of dots, such as '.' or '..', maps to default, as does an empty result.
        if (safe.isEmpty() || safe.chars().allMatch(c -> c == '.')) return DEFAULT_PROFILE;
        return safe;
    }
}
