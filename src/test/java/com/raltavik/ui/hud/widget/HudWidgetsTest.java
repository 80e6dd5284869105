/*
 * Checks the drawn output of each HUD widget. Each test enables the widget through the GameTest
 * helpers, sets up game state such as inventory, effects, keys, position, hit target or server,
 * renders a HUD frame with host.hudFrame() and compares the recorded texts, colors, items or icon
 * textures. Tests that depend on time, such as click counts, fading or the background media helper
 * process, render frames repeatedly until the text matches or a timeout passes. The MusicBar tests
 * point MediaSession at a helper process through a system property, then clear it and disable the
 * module in finally, so later tests in the same JVM see no session.
 */
package com.raltavik.ui.hud.widget;

import com.raltavik.GameTest;
import com.raltavik.core.Module;
import com.raltavik.module.visuals.Esp;
import com.raltavik.module.visuals.Fullbright;
import com.raltavik.module.visuals.Glow;
import com.raltavik.ui.hud.HudEditorScreen;
import com.raltavik.ui.render.Icons;
import com.raltavik.util.MediaSession;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2663;
import net.minecraft.class_286;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_642;
import net.minecraft.class_6880;
import net.minecraft.class_745;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_B;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_N;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_P;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_W;

/** Each HUD widget enabled, then drawn by HudManager from the HUD render event. */
class HudWidgetsTest extends GameTest {

    @Test
    void watermarkShowsTheNameFpsAndPing() {
        String text = show(Watermark.class);
        assertTrue(text.startsWith("RaltaVik\n") && text.contains(" FPS") && text.contains(" ms"), text);
    }

    @Test
    void serverInfoWithTheServerAddress() {
        ServerInfoWidget widget = on(ServerInfoWidget.class);
        // With the address setting off, the first row shows "Текущий" in place of an address.
        assertEquals(List.of("Текущий", "AirDrop", "Мифический"), host.hudFrame().texts);
        set(widget, "Адрес сервера", true);
        mc.currentServer = new class_642("Example", "mc.example.net");
        // The server is assigned after the setting, and the next frame already shows its address,
        // so the widget reads the server each time it draws.
        assertEquals(List.of("mc.example.net", "AirDrop", "Мифический"), host.hudFrame().texts);
    }

    @Test
    void cooldownsAfterAPearlATotemAndASwing() {
        on(Cooldowns.class);
        mc.field_1724.method_31548().method_5447(0, new class_1799(class_1802.field_8634, 16));
        host.tick();
        // The pearl count drops from 16 to 15 between two ticks, and after this drop the Pearls
        // row is expected to show a fresh 15 s.
        mc.field_1724.method_31548().method_5438(0).method_7939(15);
        host.tick();
        mc.networkHandler.method_11148(new class_2663(mc.field_1724.method_5628(), (byte) 35));
        mc.field_1765 = new class_3966(playerWithHealth("Bob", 20f));
        mc.method_1536();
        List<String> texts = host.hudFrame().texts;
        // Full length (or a millisecond less) is left of each: 15 s, 90 s, 15 s.
        assertTrue(after(texts, "Pearls").matches("0:1[45]"), texts.toString());
        assertTrue(after(texts, "Totem").matches("1:(29|30)"), texts.toString());
        assertTrue(after(texts, "Combat").matches("0:1[45]"), texts.toString());
    }

    @Test
    void potionsShowsTheRomanLevelAndARedTimer() {
        on(Potions.class);
        // Amplifier 1 is drawn as level II. The 200-tick duration at 20 ticks per second gives 10
        // s, shown as "0:10".
        mc.field_1724.method_6092(new class_1293(class_6880.method_40223(new class_1291("Speed", 0x33EBFF)), 200, 1));
        class_332 frame = host.hudFrame();
        assertEquals("0:10", after(frame.texts, "Speed II"));
        // Masking with 0xFFFFFF drops the alpha byte, so only the red RGB value is compared.
        assertEquals(0xFF6B6B, firstText(frame, "0:10").color() & 0xFFFFFF);
    }

    @Test
    void hotKeysListsTwoBinds() {
        on(HotKeys.class);
        // GLFW codes 70 and 71 are the letters F and G, which are drawn after each module's name.
        module(Fullbright.class).setKey(70);
        module(Esp.class).setKey(71);
        assertEquals(List.of("Hot Keys", "ESP", "G", "Fullbright", "F"), host.hudFrame().texts);
    }

    @Test
    void armorStatusShowsTheHelmetAtHalf() {
        on(ArmorStatus.class);
        class_1799 helmet = new class_1799(class_1802.field_8805);
        helmet.method_7974(181);
        mc.field_1724.method_5673(class_1304.field_6169, helmet);
        class_332 frame = host.hudFrame();
        // The item and text lists hold only this helmet and its percentage, so empty armor slots
        // draw nothing.
        assertEquals(List.of(helmet), frame.items);
        assertEquals(List.of("50%"), frame.texts);
    }

    @Test
    void keystrokesHighlightsHeldWAndCountsClicks() throws InterruptedException {
        on(Keystrokes.class);
        await(s -> s.contains("D\n0 CPS"));  // clicks of earlier tests in this JVM leave the window
        long window = mc.method_22683().method_4490();
        // W is sent with action 1 and no release, so it stays held while the frames are drawn.
        mc.field_1774.method_1466(window, GLFW_KEY_W, 0, 1, 0);
        // Five pairs of action 1 then 0 on button 0 are expected to count as 5 CPS.
        for (int i = 0; i < 5; i++) {
            mc.field_1729.method_1601(window, 0, 1, 0);
            mc.field_1729.method_1601(window, 0, 0, 0);
        }
        class_332 frame = frames(30);
        assertEquals("5 CPS", after(frame.texts, "D"));
        // The held W is drawn in dark 0x10131A, while A, which is not held, keeps the light
        // 0xF3F4F6.
        assertEquals(0x10131A, firstText(frame, "W").color() & 0xFFFFFF);
        assertEquals(0xF3F4F6, firstText(frame, "A").color() & 0xFFFFFF);
    }

    @Test
    void coordinatesWithNetherCoordinates() {
        set(on(Coordinates.class), "Координаты Ада", true);
        // The Nether row divides x and z by 8, so 800 gives 100 and -80 gives -10; y is not shown
        // there.
        mc.field_1724.method_5814(800, 64, -80);
        List<String> texts = host.hudFrame().texts;
        assertEquals("800.0  64.0  -80.0", texts.get(0));
        assertTrue(texts.contains("Ад: 100  -10"), texts.toString());
    }

    @Test
    void arrayListShowsEnabledModulesByWidth() {
        on(ModuleList.class);
        module(Glow.class).setEnabled(true);
        module(Esp.class).setEnabled(true);
        // The enabled Esp module is drawn as "ESP" followed by its separate " Box 2D" suffix.
        // Being the wider entry, it comes before Glow.
        assertEquals(List.of("ESP", " Box 2D", "Glow"), host.hudFrame().texts);
    }

    @Test
    void targetHudShowsTheHitPlayerThenFades() throws InterruptedException {
        set(on(TargetHud.class), "Автоскрытие", 1.0);
        mc.field_1765 = new class_3966(playerWithHealth("Bob", 14f));
        mc.method_1536();
        List<String> texts = host.hudFrame().texts;
        assertTrue(texts.contains("Bob") && texts.contains("14.0"), texts.toString());
        Thread.sleep(1050);
        assertTrue(frames(60).texts.isEmpty());
    }

    @Test
    void infoShowsItsRowsAndMemory() {
        set(on(SessionInfo.class), "Память", true);
        String text = drawnText(host.hudFrame());
        // Expected rows: a two-digit clock, a session time of 0:00, ping 0 ms, a numeric FPS and
        // memory as used / total MB.
        assertTrue(text.matches("Info\nВремя\n\\d\\d:\\d\\d\nСессия\n0:00\nПинг\n0 ms\nFPS\n\\d+\nПамять\n\\d+ / \\d+ MB"), text);
    }

    @Test
    void musicBarShowsTheTrackAndItsKeysReachTheSession() throws InterruptedException {
        // The helper runs in this JVM's java with the test class path. Its arguments are tracks
        // given as title:artist:seconds, the third with a title only. Underscores come out as
        // spaces, as in "Song One".
        System.setProperty(MediaSession.HELPER_PROPERTY, System.getProperty("java.home") + "/bin/java -cp "
                + System.getProperty("java.class.path") + " standin.MediaHelper Song_One:Artist_A:200 Song_Two:Artist_B:100 Song_Three");
        try {
            start();
            MusicBar bar = module(MusicBar.class);
            set(bar, "Пауза/играть", 80);
            set(bar, "Следующий", 78);
            set(bar, "Предыдущий", 66);
            bar.setEnabled(true);
            String text = await(s -> s.contains("Song One"));
            // Playing from 0 s of 200 s; the helper advances a second per second.
            assertTrue(text.matches("(?s).*Song One\nArtist A\n0:0(0\n-3:20|1\n-3:19).*"), text);
            // Icons.CLOSE is the pause icon while playing; after P is pressed the frames must show
            // Icons.CHECK.
            assertTrue(icons().contains(Icons.CLOSE), "playing shows the pause icon");
            host.press(GLFW_KEY_P);
            await(s -> icons().contains(Icons.CHECK));
            host.press(GLFW_KEY_N);  // paused, so the new track stays at 0 s
            // Song Two lasts 100 s, so with playback paused it reads 0:00 and -1:40.
            assertTrue(await(s -> s.contains("Song Two")).contains("Artist B\n0:00\n-1:40"));
            host.press(GLFW_KEY_B);
            await(s -> s.contains("Song One"));
        } finally {
            System.clearProperty(MediaSession.HELPER_PROPERTY);
            module(MusicBar.class).setEnabled(false);
        }
    }

    @Test
    void musicBarNamesThePlayerAppWhileNothingIsLoaded() throws InterruptedException {
        // One track with an empty title: the player is open with nothing loaded.
        System.setProperty(MediaSession.HELPER_PROPERTY, System.getProperty("java.home") + "/bin/java -cp "
                + System.getProperty("java.class.path") + " standin.MediaHelper :Nobody");
        try {
            on(MusicBar.class);
            mc.method_1507(new HudEditorScreen());
            // The text expected is the "nothing playing" line followed by the helper's name,
            // MediaHelper.
            await(s -> s.contains("Ничего не играет\nMediaHelper"));
        } finally {
            System.clearProperty(MediaSession.HELPER_PROPERTY);
            module(MusicBar.class).setEnabled(false);
        }
    }

    @Test
    void musicBarWithoutASession() {
        on(MusicBar.class);
        List<String> texts = host.hudFrame().texts;
        // With no helper property set there is no session, and the widget draws a two-line message
        // in its place.
        assertEquals("Только Windows", texts.get(0));
        assertTrue(texts.get(1).startsWith("медиа-сессия"), texts.toString());
    }

    // ---- helpers ----

    private String show(Class<? extends Module> type) {
        on(type);
        return drawnText(host.hudFrame());
    }

    private class_745 playerWithHealth(String name, float health) {
        class_745 other = player(name, 3.5, 0.5);
        other.method_6033(health);
        return other;
    }

    private static String after(List<String> texts, String label) {
        // A label that is missing or is the last entry fails the assertion, with the whole list in
        // the message.
        int at = texts.indexOf(label);
        assertTrue(at >= 0 && at + 1 < texts.size(), label + " in " + texts);
        return texts.get(at + 1);
    }

    /** The icon textures of the last frame drawn. */
    private static List<class_2960> icons() {
        // This reads only what is still recorded, so it reflects one frame when DRAWN is cleared
        // before that frame, as await does.
        return class_286.DRAWN.stream().map(b -> b.texture).toList();
    }

    /** Frames until the drawn text passes, for at most 5 s (e.g. the helper process answers in the background). */
    private String await(Predicate<String> condition) throws InterruptedException {
        String text = "";
        for (int i = 0; i < 250; i++) {
            // Clearing before each frame keeps icons() limited to the frame just drawn, which
            // predicates that check icons rely on.
            class_286.DRAWN.clear();
            text = drawnText(host.hudFrame());
            if (condition.test(text)) return text;
            Thread.sleep(20);
        }
        // The failure carries the last drawn text, to show how far the widget got.
        throw new AssertionError(text);
    }
}
