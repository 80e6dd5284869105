package com.raltavik;

import com.raltavik.core.CombatTracker;
import com.raltavik.core.Module;
import com.raltavik.core.setting.Setting;
import com.raltavik.ui.clickgui.ClickGuiScreen;
import com.raltavik.ui.hud.HudEditorScreen;
import com.raltavik.util.Friends;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_745;

import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import standin.Host;

/**
 * Shared start for the game tests: each test gets its own game folder and starts the mod through
 * its entry point, as the example does.
 */
public abstract class GameTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so profiles and friends
     * never leak between tests.
     */
    @TempDir
    protected Path gameDir;
    protected Host host;
    protected class_310 mc;

    /** The mod's own per-JVM state is dropped, as a new game process would have it. */
    protected void start() {
        // Set before the host starts, so that start uses this test's folder.
        System.setProperty("standin.gameDir", gameDir.toString());
        ClickGuiScreen.reset();
        try {
            // A private field read by name: renaming it makes every game test fail here with
            // IllegalStateException.
            Field announced = HudEditorScreen.class.getDeclaredField("announced");
            announced.setAccessible(true);
            announced.setBoolean(null, false);
            // The friend list is kept per JVM; a new game starts without the names earlier tests
            // added. Dropped before the start, so the start reads this game folder's friends.json.
            Field names = Friends.class.getDeclaredField("NAMES");
            names.setAccessible(true);
            ((Set<?>) names.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        host = Host.start();
        CombatTracker.reset();
        mc = host.client;
    }

    /** A fresh game with one module on (and the others as the default profile has them). */
    protected <T extends Module> T on(Class<T> type) {
        // This always starts a new game, so calling on twice in one test throws away the first
        // module's state.
        start();
        T module = module(type);
        module.setEnabled(true);
        return module;
    }

    protected Path config(String file) {
        return gameDir.resolve("config").resolve("raltavik").resolve(file);
    }

    protected JsonObject json(String file) throws IOException {
        // Throws if the file was never written, which tests use to check that a save happened.
        return JsonParser.parseString(Files.readString(config(file))).getAsJsonObject();
    }

    protected void write(String file, String text) throws IOException {
        Path path = config(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
    }

    protected <T extends Module> T module(Class<T> type) {
        return RaltaVik.getModuleManager().get(type);
    }

    protected static Setting<?> setting(Module module, String name) {
        return module.getSettings().stream().filter(s -> s.getName().equals(name)).findFirst()
                .orElseThrow(() -> new AssertionError("no setting " + name));
    }

    /**
     * The value's type is not checked here, so a wrong type is not caught by this call.
     */
    @SuppressWarnings("unchecked")
    protected static void set(Module module, String name, Object value) {
        ((Setting<Object>) setting(module, name)).setValue(value);
    }

    protected List<String> chat() {
        return mc.field_1705.method_1743().messages.stream().map(class_2561::getString).collect(Collectors.toList());
    }

    protected <T extends class_1297> T add(T entity, double x, double y, double z) {
        entity.method_5814(x, y, z);
        host.world.method_53875(entity);
        return entity;
    }

    protected class_745 player(String name, double x, double z) {
        // A random UUID keeps two players with the same name distinct. They stand at height 64.
        return add(new class_745(host.world, new GameProfile(UUID.randomUUID(), name)), x, 64, z);
    }

    /** A world frame (the projection the labels use), then a HUD frame with only its buffers kept. */
    protected class_332 worldAndHudFrame() {
        host.worldFrame();
        // Cleared after the world frame, so only the HUD frame's buffers remain.
        class_286.DRAWN.clear();
        return host.hudFrame();
    }

    /** The last of that many HUD frames. */
    protected class_332 frames(int count) {
        class_332 frame = null;
        // A count of zero returns null.
        for (int i = 0; i < count; i++) frame = host.hudFrame();
        return frame;
    }

    protected static String drawnText(class_332 context) {
        return String.join("\n", context.texts);
    }

    /** The first one drawn. */
    protected static class_332.DrawnText firstText(class_332 frame, String text) {
        // Without a message, a missing text fails with NoSuchElementException.
        return frame.drawnTexts.stream().filter(t -> t.text().equals(text)).findFirst().orElseThrow();
    }

    /** The last one drawn: the HUD draws before the screen, the search box before the cards. */
    protected static class_332.DrawnText lastText(class_332 frame, String text) {
        return frame.drawnTexts.stream().filter(t -> t.text().equals(text)).reduce((a, b) -> b)
                .orElseThrow(() -> new AssertionError("not drawn: " + text + " in " + frame.texts));
    }

    /** A buffer that records what is written to it. */
    protected static class_287 recorder() {
        return new class_287(class_293.class_5596.field_27382, class_290.field_1576);
    }
}
