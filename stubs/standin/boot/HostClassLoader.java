// Stand-in for Fabric Loader's game class loader: set as the JVM's system class loader, it defines
// the game's, the mod's and the host's classes itself and passes their bytes through the real
// Mixin transformer first, so the mod's mixins apply as they do in the game.
package standin.boot;

import java.io.IOException;
import java.io.InputStream;

public final class HostClassLoader extends ClassLoader {

    static {
        registerAsParallelCapable();
    }

    // Classes from these packages are defined here (and transformed); all others come from the
    // parent. The boot package itself stays with the parent, where Mixin finds its service.
    private static final String[] OWN = {
        "net.minecraft.", "com.raltavik.", "com.mojang.", "net.fabricmc.api.", "net.fabricmc.fabric.",
        "net.fabricmc.loader.", "standin."
    };

    public HostClassLoader(ClassLoader parent) {
        super(parent);
    }

    static boolean isOwn(String name) {
        if (name.startsWith("standin.boot.")) return false;
        for (String prefix : OWN) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isOwn(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = readClass(name);
                if (bytes == null) throw new ClassNotFoundException(name);
                bytes = MixinHost.transform(name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    /** The untransformed class file from the parent's class path, or null. */
    byte[] readClass(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }
}
