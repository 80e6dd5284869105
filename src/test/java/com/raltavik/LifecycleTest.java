/*
 * Each test starts a fresh game in its own temporary folder, often after writing config files
 * there first, then checks what the mod read, logged, wrote or drew. Start-up takes the active
 * profile from state.json and module states from configs/<name>.json, and a stop saves them back.
 * The log is captured by swapping System.err around the action. Rendering is checked through the
 * draw contexts and recorded buffers the test host returns.
 */
package com.raltavik;

import com.google.gson.JsonObject;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.module.combat.HealthBars;
import com.raltavik.ui.clickgui.ClickGuiScreen;
import com.raltavik.ui.render.FluxShaders;

import net.minecraft.class_286;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT_SHIFT;

/** Start-up, profile restore, greeting, save on quit, legacy migration, rendering fallbacks. */
class LifecycleTest extends GameTest {

    @Test
    void startupCreatesTheDefaultProfileAndLogsReady() throws Exception {
        // The start runs inside logOf, so the ready line and the hit-sound count logged during it
        // can be checked.
        String log = logOf(this::start);
        assertEquals(56, RaltaVik.getModuleManager().getModules().size());
        assertTrue(Files.exists(config("configs/default.json")));
        assertEquals("default", json("state.json").get("profile").getAsString());
        assertTrue(log.contains(" ready — 56 modules in "), log);
        // The pattern needs a count of at least one, so a start that loads no hit sounds fails.
        assertTrue(log.matches("(?s).*Loaded [1-9]\\d* hit sounds.*"), log);
    }

    @Test
    void restoresTheLastProfile() throws Exception {
        write("state.json", "{\"profile\":\"pvp\"}");
        // Health Bars is off in the default profile, as the next test shows, so finding it on
        // proves pvp.json was loaded.
        write("configs/pvp.json", "{\"modules\":{\"Health Bars\":{\"enabled\":true}}}");
        start();
        assertTrue(module(HealthBars.class).isEnabled());
        assertEquals("pvp", RaltaVik.getConfigManager().getActiveProfile());
    }

    @Test
    void damagedStateFallsBackToDefault() throws Exception {
        // A cut-off JSON object: reading it fails, and the start must fall back to the default
        // profile with a warning instead of stopping.
        write("state.json", "{\"profile\":");
        write("configs/pvp.json", "{\"modules\":{\"Health Bars\":{\"enabled\":true}}}");
        String log = logOf(this::start);
        assertTrue(log.contains("WARN") && log.contains("Could not read state.json"), log);
        assertEquals("default", RaltaVik.getConfigManager().getActiveProfile());
        assertFalse(module(HealthBars.class).isEnabled());
    }

    @Test
    void damagedProfileIsSkippedAndOverwrittenByTheNextSave() throws Exception {
        write("state.json", "{\"profile\":\"pvp\"}");
        // The profile file ends mid-object; state.json still names pvp, so pvp stays active while
        // its contents are skipped.
        write("configs/pvp.json", "{\"modules\":{\"Health Bars\":{\"enabled\":true");
        String log = logOf(this::start);
        assertTrue(log.contains("Profile 'pvp' is damaged and was skipped"), log);
        assertEquals("pvp", RaltaVik.getConfigManager().getActiveProfile());
        assertFalse(module(HealthBars.class).isEnabled());
        // Stopping saves the active profile, which replaces the damaged file with a complete one
        // holding the current module states.
        host.stop();
        JsonObject saved = json("configs/pvp.json");
        assertEquals("pvp", saved.get("name").getAsString());
        assertFalse(saved.getAsJsonObject("modules").getAsJsonObject("Health Bars").get("enabled").getAsBoolean());
    }

    @Test
    void joinGreetsOnceWhenThePlayerExists() {
        start();
        host.join();
        var player = mc.field_1724;
        // A tick with no player comes in between; the single chat line at the end shows the
        // greeting is sent exactly once across all four ticks.
        mc.field_1724 = null;
        host.tick();
        mc.field_1724 = player;
        host.ticks(3);
        assertEquals(List.of("FluxVisuals v" + RaltaVik.getVersion() + " · 56 модулей · меню на RSHIFT / INS / F1"), chat());
    }

    @Test
    void quitSavesTheProfileAndRewritesFriends() throws Exception {
        write("friends.json", "[ \"LifecycleBob\" ]");
        start();
        // The current value is flipped, so the change shows whatever the default is.
        BooleanSetting number = (BooleanSetting) setting(module(HealthBars.class), "Число HP");
        number.setValue(!number.get());
        host.stop();
        JsonObject settings = json("configs/default.json").getAsJsonObject("modules")
                .getAsJsonObject("Health Bars").getAsJsonObject("settings");
        assertEquals(number.get(), settings.get("Число HP").getAsBoolean());
        // The name comes back lower-cased and in compact JSON, which shows the file was rewritten
        // on quit rather than left as it was written.
        assertEquals("[\"lifecyclebob\"]", Files.readString(config("friends.json")));
    }

    @Test
    void legacyProfilesMoveWithoutOverwriting() throws Exception {
        // old.json exists only in the legacy folder and is moved. kept.json exists in both
        // folders, so the configs copy stays as it is and the legacy file is left in place.
        write("profiles/old.json", "{\"name\":\"old\"}");
        write("profiles/kept.json", "{\"name\":\"legacy\"}");
        write("configs/kept.json", "{\"name\":\"kept\"}");
        start();
        assertFalse(Files.exists(config("profiles/old.json")));
        assertEquals("{\"name\":\"old\"}", Files.readString(config("configs/old.json")));
        assertEquals("{\"name\":\"kept\"}", Files.readString(config("configs/kept.json")));
        assertTrue(Files.exists(config("profiles/kept.json")));
    }

    @Test
    void missingShaderAndFontFallBackToFlatRectangles() throws Exception {
        start();
        Function<String, InputStream> assets = mc.resources;
        // Shader and font lookups return null while every other asset still loads, so the reload
        // meets both failures at once.
        mc.resources = path -> path.contains("/shaders/") || path.contains("/font/") ? null : assets.apply(path);
        String log = logOf(host::reload);
        assertTrue(log.contains("Rounded shader unavailable"), log);
        assertTrue(log.contains("Font raltavik:inter measured as empty"), log);

        host.press(GLFW_KEY_RIGHT_SHIFT);
        assertInstanceOf(ClickGuiScreen.class, mc.field_1755);
        // The wait takes the screen past its empty first frame, which would leave no fills to
        // count.
        Thread.sleep(250); // the opening animation draws nothing on its first frame
        class_286.DRAWN.clear();
        class_332[] frame = new class_332[1];
        // The frame runs inside logOf, so a render failure that the mod catches and logs still
        // fails the test.
        assertFalse(logOf(() -> frame[0] = host.hudFrame()).contains("render failed"));
        // More than ten plain fills, and no buffer drawn with the rounded shader, show that the
        // menu fell back to flat rectangles.
        assertTrue(frame[0].fills > 10, "fills: " + frame[0].fills);
        assertTrue(class_286.DRAWN.stream().noneMatch(b -> FluxShaders.ROUNDED.equals(b.shader)));

        mc.resources = assets; // a reload with the assets back recovers the shader
        host.reload();
        class_286.DRAWN.clear();
        host.hudFrame();
        // Clearing just before the frame means only this frame's buffers are searched for the
        // rounded shader.
        assertTrue(class_286.DRAWN.stream().anyMatch(b -> FluxShaders.ROUNDED.equals(b.shader)));
    }

    /** The mod's log (SLF4J simple writes to System.err) while the action runs. */
    private static String logOf(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Auto-flush is on, so everything the action logs is in the buffer when it is read.
        System.setErr(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restored in finally, so an action that throws does not leave later output going to
            // the buffer.
            System.setErr(err);
        }
        String log = buffer.toString(StandardCharsets.UTF_8);
        // Echoed to the real stderr, so the captured log still appears in the test output.
        err.print(log);
        return log;
    }
}
