// Stand-in for Fabric Loader's mod container: the mod's metadata and its files.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

import java.nio.file.Path;
import java.util.Optional;

public interface ModContainer {
    ModMetadata getMetadata();

    Optional<Path> findPath(String file);
}
