// Stand-in for Fabric API's resource manager helper: keeps the reload listeners of each resource
// type; the host runs them on a resource reload.
package net.fabricmc.fabric.api.resource;

import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_4013;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class ResourceManagerHelper {

    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);

    private final List<IdentifiableResourceReloadListener> listeners = new ArrayList<>();

    public static ResourceManagerHelper get(class_3264 type) {
        return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper());
    }

    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        listeners.add(listener);
    }

    /** For the host: a resource reload runs every synchronous listener in order. */
    public void reload(class_3300 manager) {
        // Only synchronous listeners run; Fabric's reload runs every registered one.
        for (IdentifiableResourceReloadListener listener : new ArrayList<>(listeners)) {
            if (listener instanceof class_4013) ((class_4013) listener).method_14491(manager);
        }
    }

    /** For the host: drops every listener before a new game starts in the same JVM. */
    public void clear() {
        listeners.clear();
    }
}
