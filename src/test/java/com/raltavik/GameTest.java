package com.raltavik;

import com.raltavik.core.CombatTracker;
import com.raltavik.core.Module;
import com.raltavik.ui.clickgui.ClickGuiScreen;
import com.raltavik.ui.hud.HudEditorScreen;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import standin.Host;

/**
 * Shared start for the job tests: each test gets its own game folder and starts the mod through
 * its entry point, as the example does.
 */
public abstract class GameTest {

    @TempDir
    protected Path gameDir;
    protected Host host;
    protected class_310 mc;

    /** The mod's own per-JVM state is dropped, as a new game process would have it. */
    protected Host start() {
        System.setProperty("standin.gameDir", gameDir.toString());
        ClickGuiScreen.reset();
        try {
            Field announced = HudEditorScreen.class.getDeclaredField("announced");
            announced.setAccessible(true);
            announced.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        host = Host.start();
        CombatTracker.reset();
        mc = host.client;
        return host;
    }

    protected Path config(String file) {
        return gameDir.resolve("config").resolve("raltavik").resolve(file);
    }

    protected <T extends Module> T module(Class<T> type) {
        return RaltaVik.getModuleManager().get(type);
    }

    protected List<String> chat() {
        return mc.field_1705.method_1743().messages.stream().map(class_2561::getString).collect(Collectors.toList());
    }

    protected static String drawn(class_332 context) {
        return String.join("\n", context.texts);
    }
}
