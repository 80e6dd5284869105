/*
 * Drives the utility modules through a game started from a written profile, then checks chat, the
 * clipboard, config files and HUD frames. startWith writes configs/default.json with the given
 * module entries before starting, so a module's settings, such as key codes, are in place before
 * its first tick; null keeps the folder as it is. Checks read the last chat line without its
 * prefix and parse the config JSON files. Instead of waiting, they move private timestamps back by
 * reflection to simulate elapsed time.
 */
package com.raltavik.module.utils;

import com.raltavik.GameTest;
import com.raltavik.RaltaVik;
import com.raltavik.core.Module;
import com.raltavik.event.DeathEvent;
import com.raltavik.ui.render.Icons;
import com.raltavik.util.WaypointStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_2960;
import net.minecraft.class_3966;
import net.minecraft.class_638;
import net.minecraft.class_745;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_B;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_C;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_F2;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_K;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_L;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_V;

class UtilsModulesTest extends GameTest {

    /** The store is written on each change and a later start reads it back, replacing what it held. */
    @Test
    void waypointsAddRemoveAndTheStoreReadBackAtTheNextStart() throws Exception {
        // 75 and 76 are the GLFW codes for K and L, the keys pressed below to add and remove a
        // mark.
        startWith("\"Waypoints\":{\"enabled\":true,\"settings\":{\"Поставить метку\":75,\"Удалить ближайшую\":76}}");
        host.press(GLFW_KEY_K);
        assertEquals("Метка добавлена", lastChat());
        // The store is written on the add, so the file already holds one entry, named Метка 1.
        JsonArray file = jsonArray("waypoints.json");
        assertEquals(1, file.size());
        assertEquals("Метка 1", file.get(0).getAsJsonObject().get("name").getAsString());

        lookBackAt();
        assertTrue(host.hudFrame().texts.contains("Метка 1"), "the label pill is drawn");

        // Stopping and then calling startWith(null) keeps waypoints.json; the load replaces the
        // in-memory store, so it holds 1 entry, not 2.
        host.stop();
        startWith(null);                       // the same game folder, a new start: load runs again
        assertEquals(1, WaypointStore.size(), "read back once, not appended to what was held");
        // A world with the nether dimension key: the mark belongs to the overworld, so the search
        // for a nearby mark finds nothing here.
        mc.field_1687 = new class_638(class_2960.method_60655("minecraft", "the_nether"));
        host.press(GLFW_KEY_L);
        assertEquals("Рядом нет меток", lastChat(), "an overworld marker is not removed in the Nether");
        mc.field_1687 = host.world;
        host.press(GLFW_KEY_L);
        assertEquals("Метка «Метка 1» удалена", lastChat());
        // The removal rewrites the file as an empty array, and the label is no longer drawn.
        assertEquals(0, jsonArray("waypoints.json").size());
        assertFalse(host.hudFrame().texts.contains("Метка 1"));
    }

    @Test
    void ownDeathPostsOneDeathEventAndPutsAHeartMarker() {
        startWith("\"Waypoints\":{\"enabled\":true}");
        AtomicInteger deaths = new AtomicInteger();
        RaltaVik.getEventBus().subscribe(DeathEvent.class, e -> deaths.incrementAndGet());
        // One tick at 5 health comes first, so the drop to 0 follows a tick where the player was
        // alive.
        host.player.method_6033(5f);
        host.tick();
        host.player.method_6033(0f);
        // Three ticks at 0 health still give exactly one event.
        host.ticks(3);
        assertEquals(1, deaths.get());
        assertEquals("Метка смерти поставлена: 1, 64, 1", lastChat());

        lookBackAt();
        // Cleared so that the icon check only sees this frame's batches.
        class_286.DRAWN.clear();
        assertTrue(host.hudFrame().texts.contains("Смерть"));
        assertTrue(class_286.DRAWN.stream().anyMatch(b -> Icons.HEART.equals(b.texture)), "heart icon drawn");
    }

    @Test
    void coordsCopyRoundsHalfUpIntoTheClipboard() {
        // 86 is the GLFW code for V.
        startWith("\"Coords Copy\":{\"enabled\":true,\"settings\":{\"Клавиша\":86}}");
        host.player.method_5814(-3.7, 64.2, 10.5);
        host.press(GLFW_KEY_V);
        // Half up means floor(v + 0.5): -3.7 gives floor(-3.2) = -4, 64.2 gives 64 and 10.5 gives
        // 11.
        assertEquals("-4 64 11", mc.field_1774.method_1460());
        assertEquals("Скопировано: -4 64 11", lastChat());
    }

    @Test
    void zoomNarrowsTheFovScrollsItsLevelAndLowersSensitivityWhileHeld() {
        start();
        long window = mc.method_22683().method_4490();
        // Action 1 is a GLFW press and 0 a release; the 300 frames let the FOV settle at 70 / 3 ≈
        // 23.3.
        mc.field_1774.method_1466(window, GLFW_KEY_C, 0, 1, 0);   // hold C
        frames(300);
        assertEquals(70f / 3f, fov(), 0.2f);

        int slot = host.player.method_31548().field_7545;
        // A vertical scroll of 2 while zoomed deepens the zoom to 70 / 4 = 17.5 once it settles,
        // and the selected hotbar slot does not move.
        mc.field_1729.method_1598(window, 0, 2);
        assertEquals(slot, host.player.method_31548().field_7545, "the hotbar scroll is cancelled");
        frames(300);
        assertEquals(17.5f, fov(), 0.2f);
        host.tick();
        assertTrue(mc.field_1690.method_42495().method_41753() < 0.5, "sensitivity lowered");

        mc.field_1774.method_1466(window, GLFW_KEY_C, 0, 0, 0);   // release
        frames(300);
        host.tick();
        assertEquals(70f, fov(), 0.01f);
        // After release, the FOV is back to 70 and the sensitivity is back to exactly 0.5.
        assertEquals(0.5, mc.field_1690.method_42495().method_41753(), 1e-9);
    }

    @Test
    void friendsByAimByNameAndClearedWriteTheList() throws Exception {
        // 66 is the GLFW code for B; the Friends entry sets only its key.
        startWith("\"Friends\":{\"settings\":{\"Клавиша\":66}}");
        class_745 bob = player("Bob", 0.5, 3.5);
        mc.field_1765 = new class_3966(bob);
        host.press(GLFW_KEY_B);
        assertEquals("Bob добавлен в друзья", lastChat());
        // Names are stored lower-cased, and the file is rewritten on each change.
        assertEquals("[\"bob\"]", Files.readString(config("friends.json")));

        // Setting the name field and then the add button adds a friend by name without aiming;
        // alice is appended after bob.
        Module friends = module(FriendsModule.class);
        set(friends, "Ник", "alice");
        set(friends, "Добавить ник", true);
        assertEquals("Друг добавлен: alice", lastChat());
        assertEquals("[\"bob\",\"alice\"]", Files.readString(config("friends.json")));

        set(friends, "Очистить список", true);
        // The clear button setting empties the list and writes an empty array.
        assertEquals("Список друзей очищен", lastChat());
        assertEquals("[]", Files.readString(config("friends.json")));
    }

    @Test
    void aChatMessageIsShownWithTheTimeInTheChosenFormat() {
        startWith("\"Chat Timestamps\":{\"enabled\":true,\"settings\":{\"Формат\":\"HH:mm:ss\"}}");
        mc.field_1705.method_1743().method_1812(class_2561.method_43470("hello"));
        // The message gets the time in the chosen HH:mm:ss form, in square brackets, in front of
        // it.
        assertTrue(lastChat().matches("\\[\\d\\d:\\d\\d:\\d\\d] hello"), lastChat());
    }

    @Test
    void f2ShowsTheScreenshotToastFor3200msAndTheFileActionsDoNothing() throws Exception {
        // Both file actions are switched on, yet below the clipboard stays empty and no chat line
        // is added.
        startWith("\"Screenshot Helper\":{\"enabled\":true,\"settings\":{\"Путь в буфер\":true,\"Открыть папку\":true}}");
        int lines = chat().size();
        host.press(GLFW_KEY_F2);
        assertTrue(host.hudFrame().texts.contains("Снимок сохранён: screenshot"));
        assertEquals("", mc.field_1774.method_1460());
        assertEquals(lines, chat().size());
        // Moving shownAt back by 3300 ms passes the 3200 ms the toast is shown for, so the next
        // frame leaves it out.
        age(module(ScreenshotHelper.class), "shownAt", 3300);
        assertFalse(host.hudFrame().texts.contains("Снимок сохранён: screenshot"));
    }

    @Test
    void aWornChestplateWithASpareGetsAToastThatRepeatsNoSoonerThan8s() throws Exception {
        startWith("\"Armor Swap Hint\":{\"enabled\":true}");
        String toast = "Diamond Chestplate — 10%, есть замена";
        // 528 durability minus 475 damage leaves 53, and 53/528 ≈ 0.1004 is printed as 10%.
        host.player.method_5673(class_1304.field_6174, chestplate(475));   // 53/528 left
        class_1799 spare = chestplate(53);
        host.player.method_31548().method_5447(9, spare);
        host.tick();
        assertTrue(host.hudFrame().texts.contains(toast));

        ArmorSwapHint hint = module(ArmorSwapHint.class);
        // 4100 ms later the 4 s display has ended, and 4100 ms since the last warning is still
        // short of the 8 s repeat.
        age(hint, "warningShownAt", 4100);
        age(hint, "lastWarning", 4100);
        host.tick();
        assertFalse(host.hudFrame().texts.contains(toast), "gone after 4 s, not repeated before 8 s");
        // Another 4000 ms makes 8100 ms since the last warning, which is past 8 s, so the toast
        // shows again.
        age(hint, "lastWarning", 4000);
        host.tick();
        assertTrue(host.hudFrame().texts.contains(toast), "repeated after 8 s");

        // Emptying slot 9 removes the spare; even with both timers well past their limits, no
        // toast appears.
        host.player.method_31548().method_5447(9, class_1799.field_8037);
        age(hint, "warningShownAt", 9000);
        age(hint, "lastWarning", 9000);
        host.tick();
        assertFalse(host.hudFrame().texts.contains(toast), "no toast without a spare");
    }

    // ---- helpers ----

    /** Starts with a default profile holding the given module entries (null: the folder as it is). */
    private void startWith(String modules) {
        try {
            // The profile holds only the given module entries; a checked write failure is rethrown
            // unchecked, so callers need no throws clause.
            if (modules != null) write("configs/default.json", "{\"modules\":{" + modules + "}}");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        start();
    }

    private String lastChat() {
        List<String> lines = chat();
        // Needs at least one chat line; the FluxVisuals prefix is cut off when present.
        String line = lines.get(lines.size() - 1);
        return line.startsWith("FluxVisuals ") ? line.substring("FluxVisuals ".length()) : line;
    }

    private JsonArray jsonArray(String file) throws Exception {
        return JsonParser.parseString(Files.readString(config(file))).getAsJsonArray();
    }

    /** The player steps 10 blocks back (looking +Z), so a marker at the old spot is in view; then a world frame. */
    private void lookBackAt() {
        host.player.method_5814(host.player.method_23317(), host.player.method_23318(), host.player.method_23321() - 10);
        host.worldFrame();
    }

    private float fov() {
        // The FOV the renderer would use for the current camera at partial tick 1.
        return mc.field_1773.method_3196(mc.field_1773.method_19418(), 1f, true);
    }

    /** Moves a module's timestamp back, as if that much time had passed. */
    private static void age(Object module, String field, long ms) throws Exception {
        // getDeclaredField only sees fields declared on the module's own class, and the field must
        // be a long for getLong and setLong.
        Field f = module.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.setLong(module, f.getLong(module) - ms);
    }

    private static class_1799 chestplate(int damage) {
        class_1799 stack = new class_1799(class_1802.field_8058);
        // method_7974 sets the damage taken, so the durability left is the item's maximum minus
        // this number.
        stack.method_7974(damage);
        return stack;
    }
}
