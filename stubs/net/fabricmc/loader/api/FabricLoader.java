// Stand-in for Fabric Loader: reads fabric.mod.json from the class path and gives the game and
// config folders. The game folder is run/ under the working directory unless the system property
// standin.gameDir names another.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.loader.api.metadata.ModMetadata;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private JsonObject modJson;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The one mod on the class path, as its fabric.mod.json declares it. */
    public synchronized JsonObject getModJson() {
        if (modJson == null) {
            URL url = resource("fabric.mod.json");
            if (url == null) throw new IllegalStateException("fabric.mod.json is not on the class path");
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                modJson = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("fabric.mod.json could not be read", e);
            }
        }
        return modJson;
    }

    public Optional<ModContainer> getModContainer(String id) {
        JsonObject json = getModJson();
        // Only the id named in fabric.mod.json gives a container here. Fabric Loader also gives
        // containers for its built-in mods, such as minecraft and java.
        if (!id.equals(json.get("id").getAsString())) return Optional.empty();
        String version = json.get("version").getAsString();
        ModMetadata metadata = new ModMetadata() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public Version getVersion() {
                return () -> version;
            }
        };
        return Optional.of(new ModContainer() {
            @Override
            public ModMetadata getMetadata() {
                return metadata;
            }

            @Override
            public Optional<Path> findPath(String file) {
                URL url = resource(file);
                try {
                    // A resource inside a jar gives empty here, unlike Fabric Loader, which
                    // resolves paths inside a mod's jar.
                    return url != null && "file".equals(url.getProtocol())
                            ? Optional.of(Paths.get(url.toURI())) : Optional.empty();
                } catch (Exception e) {
                    return Optional.empty();
                }
            }
        });
    }

    /** Entry point class names of one kind ("client"), in the order fabric.mod.json lists them. */
    public List<String> getEntrypointNames(String key) {
        List<String> names = new ArrayList<>();
        JsonObject entrypoints = getModJson().getAsJsonObject("entrypoints");
        if (entrypoints != null && entrypoints.has(key)) {
            entrypoints.getAsJsonArray(key).forEach(e -> names.add(e.getAsString()));
        }
        return names;
    }

    public Path getGameDir() {
        String dir = System.getProperty("standin.gameDir");
        return (dir == null || dir.isEmpty() ? Paths.get("run") : Paths.get(dir)).toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    private static URL resource(String name) {
        return FabricLoader.class.getClassLoader().getResource(name);
    }
}
