// Stand-in for Fabric Loader's Mixin start-up: boots the real Mixin library with the configs that
// fabric.mod.json lists and hands each class through its transformer.
package standin.boot;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

final class MixinHost {

    private static IMixinTransformer transformer;
    private static boolean booting;

    private MixinHost() {
    }

    static synchronized byte[] transform(String name, byte[] bytes) {
        if (transformer == null) {
            if (booting) return bytes;
            booting = true;
            boot();
            transformer = HostMixinService.transformer();
        }
        return transformer.transformClassBytes(name, name, bytes);
    }

    private static void boot() {
        MixinBootstrap.init();
        try (InputStream in = ClassLoader.getSystemClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the class path");
            JsonElement mixins = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().get("mixins");
            // Each entry is read as a plain string here, so an object entry with "config" and
            // "environment" fails, unlike Fabric Loader, which accepts both forms.
            if (mixins != null) mixins.getAsJsonArray().forEach(c -> Mixins.addConfiguration(c.getAsString()));
        } catch (Exception e) {
            throw new IllegalStateException("Mixin configs could not be read", e);
        }
        // Always CLIENT in this stub, whereas Fabric Loader sets the side from the launch
        // environment.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try {
            // gotoPhase is private; the loader moves the environment through INIT to DEFAULT.
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin environment could not reach the DEFAULT phase", e);
        }
    }
}
