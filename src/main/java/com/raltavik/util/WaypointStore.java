package com.raltavik.util;

import com.raltavik.RaltaVik;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_243;

/**
 * The waypoints, stored in {@code config/raltavik/waypoints.json} as an array of objects.
 *
 * <p>Every change is written straight away, so the file always matches what is shown and nothing
 * is lost if the game does not shut down cleanly.</p>
 */
public final class WaypointStore {

    /** In creation order, which is also the file order. */
    private static final List<Waypoint> WAYPOINTS = new ArrayList<>();
    /** Read-only view handed to the renderer, so drawing cannot change the store by accident. */
    private static final List<Waypoint> VIEW = Collections.unmodifiableList(WAYPOINTS);
    /**
     * This is set by load(), and save() does nothing until load() has run, so an early change
     * cannot overwrite a file that was never read.
     */
    private static Path file;

    private WaypointStore() {
    }

    /**
     * Replaces the held waypoints with the file's. It runs again whenever the modules are
     * re-initialised, so it must not append to what is already held. A missing file means no
     * waypoints; a file that cannot be read leaves the current list alone.
     */
    public static void load() {
        try {
            // The path is kept even when the file is missing, so the first change creates it.
            file = FabricLoader.getInstance().getConfigDir().resolve(RaltaVik.MOD_ID).resolve("waypoints.json");
            // A missing file empties the list, so a reload after the file is deleted shows no
            // waypoints.
            if (!Files.exists(file)) {
                WAYPOINTS.clear();
                return;
            }
            JsonElement root;
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(reader);
            }
            // An empty file parses to JSON null and also ends up here, keeping the current list.
            if (!root.isJsonArray()) {
                RaltaVik.LOGGER.warn("Ignoring waypoints.json: it does not hold a list");
                return;
            }
            // Entries are read into a new list first, so the swap below happens only once the
            // whole file has been walked.
            List<Waypoint> loaded = new ArrayList<>();
            for (JsonElement entry : root.getAsJsonArray()) {
                Waypoint waypoint = read(entry);
                // A broken entry is skipped on its own; the others still load.
                if (waypoint != null) {
                    loaded.add(waypoint);
                }
            }
            // Reached only when the whole file has been read, so a failure above never leaves a
            // half-filled list.
            WAYPOINTS.clear();
            WAYPOINTS.addAll(loaded);
        } catch (Exception e) {
            // The path stays set even when reading fails, so the next change writes the held list
            // over the unreadable file.
            RaltaVik.LOGGER.warn("Could not read the waypoints", e);
        }
    }

    public static void save() {
        // Changes made before load() stay in memory only.
        if (file == null) {
            return;
        }
        try {
            // On the first save the config folder may not exist yet.
            Files.createDirectories(file.getParent());
            JsonArray array = new JsonArray();
            for (Waypoint waypoint : WAYPOINTS) {
                array.add(write(waypoint));
            }
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                // Pretty-printed, so the file can be edited by hand.
                new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(array, writer);
            }
        } catch (Exception e) {
            RaltaVik.LOGGER.warn("Could not save the waypoints", e);
        }
    }

    public static int size() {
        return WAYPOINTS.size();
    }

    /** All waypoints, read-only and live: keep it only for the current loop. */
    public static List<Waypoint> getAll() {
        return VIEW;
    }

    public static void add(Waypoint waypoint) {
        // A null is dropped without a save.
        if (waypoint == null) {
            return;
        }
        WAYPOINTS.add(waypoint);
        save();
    }

    /**
     * Stores the marker of the latest death. Only one death marker is kept: the previous one is
     * replaced, so repeated deaths do not litter the world with markers.
     */
    public static void setDeath(Waypoint waypoint) {
        if (waypoint == null) {
            return;
        }
        // The flag is set before the sweep. If this object is already held, the sweep removes it
        // and it is added back once, so it never appears twice.
        waypoint.death = true;
        WAYPOINTS.removeIf(existing -> existing.death);
        WAYPOINTS.add(waypoint);
        save();
    }

    /**
     * Removes and returns the waypoint closest to {@code from}, if it lies within
     * {@code maxDistance} and belongs to {@code dimension} (or to none); otherwise nothing
     * changes and null is returned.
     */
    public static Waypoint removeNearest(class_243 from, double maxDistance, String dimension) {
        if (from == null) {
            return null;
        }
        Waypoint nearest = null;
        // Starting at maxDistance means nothing farther is ever picked. With <=, a point exactly
        // at maxDistance counts, and on a tie the later entry in list order wins.
        double best = maxDistance;
        for (Waypoint waypoint : WAYPOINTS) {
            // As in the Waypoints render loop, one of another dimension is left alone.
            if (!waypoint.dimension.isEmpty() && !waypoint.dimension.equals(dimension)) continue;
            double distance = from.method_1022(waypoint.position());
            if (distance <= best) {
                best = distance;
                nearest = waypoint;
            }
        }
        if (nearest != null) {
            // Waypoint does not override equals, so this removes that exact object, not another
            // with the same fields.
            WAYPOINTS.remove(nearest);
            save();
        }
        return nearest;
    }

    private static JsonObject write(Waypoint waypoint) {
        JsonObject object = new JsonObject();
        object.addProperty("name", waypoint.name);
        object.addProperty("x", waypoint.x);
        object.addProperty("y", waypoint.y);
        object.addProperty("z", waypoint.z);
        object.addProperty("dimension", waypoint.dimension);
        object.addProperty("color", waypoint.color);
        object.addProperty("death", waypoint.death);
        return object;
    }

    /** Null when the entry is not an object or lacks a coordinate. */
    private static Waypoint read(JsonElement element) {
        try {
            // Arrays, strings and nulls inside the list are skipped here without a log line.
            if (!element.isJsonObject()) {
                return null;
            }
            JsonObject object = element.getAsJsonObject();
            // Coordinates are the only required fields. Any wrong-typed value falls to the catch
            // below and skips the entry.
            if (!object.has("x") || !object.has("y") || !object.has("z")) {
                return null;
            }
            // Name, dimension and colour have defaults, so a hand-written entry needs only the
            // coordinates.
            Waypoint waypoint = new Waypoint(
                    object.has("name") ? object.get("name").getAsString() : "",
                    object.get("x").getAsDouble(),
                    object.get("y").getAsDouble(),
                    object.get("z").getAsDouble(),
                    object.has("dimension") ? object.get("dimension").getAsString() : "",
                    object.has("color") ? object.get("color").getAsInt() : 0xFF2EE57A);
            // An entry without the field is not a death marker.
            waypoint.death = object.has("death") && object.get("death").getAsBoolean();
            return waypoint;
        } catch (Exception e) {
            // The raw entry goes to the log, so it can be found and repaired in the file.
            RaltaVik.LOGGER.warn("Skipping a waypoint that could not be read: {}", element);
            return null;
        }
    }

    /** One marker in the world. */
    public static final class Waypoint {
        public String name;
        public double x;
        public double y;
        public double z;
        /** The world's identifier string, e.g. "minecraft:overworld"; empty means every world. */
        public String dimension;
        /** ARGB, as picked when the waypoint was made. */
        public int color;
        /** Set by the store for the death marker. */
        public boolean death;

        /**
         * The death flag starts false; only setDeath or the loader sets it.
         */
        public Waypoint(String name, double x, double y, double z, String dimension, int color) {
            // Null text becomes empty, so readers can call isEmpty and equals without checks.
            this.name = name == null ? "" : name;
            this.x = x;
            this.y = y;
            this.z = z;
            this.dimension = dimension == null ? "" : dimension;
            this.color = color;
        }

        public class_243 position() {
            // A new vector on each call, so changing the fields afterwards does not affect
            // positions already handed out.
            return new class_243(x, y, z);
        }
    }
}
