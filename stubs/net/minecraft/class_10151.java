// Stand-in for the game's shader loader (ShaderLoader, intermediary class_10151): checks a program's json and sources are readable; compiles nothing.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class class_10151 {
    private final class_310 client;
    private final Map<class_10156, Optional<class_5944>> cache = new HashMap<>();
    private Function<String, InputStream> cachedFor;

    public class_10151(class_310 client) {
        this.client = client;
    }

    /**
     * getProgramToLoad. A "minecraft" key gives a program without uniforms. Any other reads
     * assets/<ns>/shaders/<path>.json, needs the "vertex" (.vsh) and "fragment" (.fsh) sources it names, and
     * declares the uniforms of its "uniforms" array. Throws when something is missing or unreadable.
     */
    public class_5944 method_64062(class_10156 key) throws Exception {
        class_2960 id = key.comp_3093();
        if (id.method_12836().equals("minecraft")) {
            // Vanilla keys read no files here, so they get no uniforms, unlike the game.
            return new class_5944(key, Map.of());
        }
        String jsonPath = "assets/" + id.method_12836() + "/shaders/" + id.method_12832() + ".json";
        JsonObject json;
        try (InputStream in = open(jsonPath)) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (FileNotFoundException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new Exception("Invalid shader definition " + jsonPath + ": " + e.getMessage(), e);
        }
        requireSource(json, "vertex", ".vsh");
        requireSource(json, "fragment", ".fsh");
        Map<String, class_284> uniforms = new LinkedHashMap<>();
        if (json.has("uniforms")) {
            for (JsonElement element : json.getAsJsonArray("uniforms")) {
                JsonObject uniform = element.getAsJsonObject();
                String name = uniform.get("name").getAsString();
                int count = uniform.has("count") ? uniform.get("count").getAsInt() : 1;
                class_284 glUniform = new class_284(name, count);
                if (uniform.has("values")) {
                    int i = 0;
                    for (JsonElement value : uniform.getAsJsonArray("values")) {
                        if (i < glUniform.values.length) {
                            glUniform.values[i++] = value.getAsFloat();
                        }
                    }
                }
                uniforms.put(name, glUniform);
            }
        }
        return new class_5944(key, uniforms);
    }

    private void requireSource(JsonObject json, String field, String extension) throws Exception {
        if (!json.has(field)) {
            throw new Exception("Shader definition has no \"" + field + "\" program");
        }
        class_2960 source = class_2960.method_60654(json.get(field).getAsString());
        String path = "assets/" + source.method_12836() + "/shaders/" + source.method_12832() + extension;
        try (InputStream in = open(path)) {
            // Read only to prove the source exists; nothing is compiled, unlike the game's loader.
            in.readAllBytes();
        }
    }

    private InputStream open(String path) throws FileNotFoundException {
        InputStream in = client.resources == null ? null : client.resources.apply(path);
        if (in == null) {
            throw new FileNotFoundException("Missing shader resource " + path);
        }
        return in;
    }

    /**
     * The program for a key, loaded once and kept (a failure is kept as null) until {@link #clear()} or until
     * the client's resources are replaced.
     */
    public class_5944 getOrCreate(class_10156 key) {
        if (client.resources != cachedFor) {
            cache.clear();
            cachedFor = client.resources;
        }
        return cache.computeIfAbsent(key, k -> {
            try {
                return Optional.of(method_64062(k));
            } catch (Exception e) {
                return Optional.empty();
            }
        }).orElse(null);
    }

    /** Forgets loaded programs; the host calls it on a resource reload. */
    public void clear() {
        cache.clear();
    }
}
