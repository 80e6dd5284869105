/*
 * Drives the combat modules through the paths the game itself uses: the crosshair target is set
 * and the client's attack method is called, health is changed directly, and ticks and world or HUD
 * frames are run. Results are read from what the test host records: attacked entities and window
 * clicks on the interaction manager, played sounds, chat lines, drawn texts, and the vertex
 * buffers in class_286.DRAWN, picked out by the colour of their first vertex. Timing windows such
 * as the 700 ms hit confirmation are crossed with real sleeps on the wall clock.
 */
package com.raltavik.module.combat;

import com.raltavik.GameTest;
import com.raltavik.RaltaVik;
import com.raltavik.event.AttackLandedEvent;
import com.raltavik.module.visuals.HitSounds;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.Friends;

import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_293;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_4061;
import net.minecraft.class_437;
import net.minecraft.class_5498;
import net.minecraft.class_636;
import net.minecraft.class_745;
import net.minecraft.class_9801;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_K;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_ALT;

/** Combat tracking and the combat modules, through doAttack, ticks and frames. */
class CombatTest extends GameTest {

    /** A zombie 10 blocks ahead, then a tick with it in the world. */
    private class_1588 zombie() {
        // The half-block offsets place it at a block centre; the tick lets the world take it in
        // before it is attacked.
        class_1588 zombie = add(new class_1588(host.world), 0.5, 64.54, 10.5);
        host.tick();
        return zombie;
    }

    /** The crosshair on the entity, then the game's doAttack. */
    private void attack(class_1297 target) {
        mc.field_1765 = new class_3966(target);
        // No hit is assumed at this point: a hit counts only once the target's health falls
        // afterwards.
        mc.method_1536();
    }

    private void landHit(class_1309 target, float health) {
        attack(target);
        // The health drop after the attack is what the following tick treats as a landed hit.
        target.method_6033(health);
        host.tick();
    }

    private List<AttackLandedEvent> landedEvents() {
        List<AttackLandedEvent> landed = new ArrayList<>();
        // Subscribed before any attack, so the list collects every landed event posted afterwards.
        RaltaVik.getEventBus().subscribe(AttackLandedEvent.class, landed::add);
        return landed;
    }

    private static List<class_9801> drawn(int argb, int mask) {
        // The mask chooses the bits compared: -1 compares the full ARGB, and 0xFFFFFF ignores
        // alpha. Empty buffers are skipped so that get(0) cannot fail.
        return class_286.DRAWN.stream().filter(b -> !b.vertices.isEmpty() && (b.vertices.get(0).color() & mask) == argb)
                .collect(Collectors.toList());
    }

    private static float width(class_9801 buffer) {
        // The x difference between the third and first vertex of the quad.
        return buffer.vertices.get(2).x() - buffer.vertices.get(0).x();
    }

    private long sounds(String id) {
        return mc.method_1483().played.stream().filter(s -> s.method_4775().toString().equals(id)).count();
    }

    @Test
    void doAttackConfirmsAHitByTheHealthDropWithin700ms() throws Exception {
        start();
        List<AttackLandedEvent> landed = landedEvents();
        class_1588 zombie = zombie();
        // A fresh zombie dropping to 14 gives the 6 damage the event must carry.
        landHit(zombie, 14);
        host.tick();
        assertEquals(List.of(zombie), mc.field_1761.attacked);
        assertEquals(1, landed.size());
        assertEquals(6f, landed.get(0).damage, 1e-4);
        assertSame(zombie, landed.get(0).target);

        attack(zombie);
        // Sleeping past 700 ms lets this attack expire, so the drop that follows is not counted.
        Thread.sleep(720);
        zombie.method_6033(10);
        host.tick();
        assertEquals(1, landed.size());
    }

    @Test
    void comboCounterShowsTheCountAndClearsOnDamageOrIdle() throws Exception {
        ComboCounter combo = on(ComboCounter.class);
        set(combo, "Таймаут", 1.0);
        class_1588 zombie = zombie();
        // Three attacks in a row make a combo of 3, drawn as "3x" with "COMBO" below it.
        for (int i = 0; i < 3; i++) attack(zombie);
        class_332 context = worldAndHudFrame();
        // "3x" sits above the centre and "COMBO" below it, by the same scaled offset.
        assertEquals(270 - 34, (firstText(context, "3x").screenY() + firstText(context, "COMBO").screenY()) / 2, 0.01);

        // The local player losing health clears the combo, so the next frame draws no COMBO text.
        host.player.method_6033(15);
        host.tick();
        assertFalse(drawnText(worldAndHudFrame()).contains("COMBO"));

        attack(zombie);
        attack(zombie);
        // Longer than the one-second timeout set above, so the two earlier attacks are dropped and
        // the count restarts with the next two.
        Thread.sleep(1050);
        host.tick();
        attack(zombie);
        attack(zombie);
        assertTrue(worldAndHudFrame().texts.contains("2x"));
    }

    @Test
    void healthBarsFillGhostTrailNumberAndFriendColour() throws Exception {
        on(HealthBars.class);
        class_745 bob = player("Bob", 0.5, 10.5);
        bob.method_6033(14);
        host.tick();
        worldAndHudFrame();
        float backdrop = width(drawn(0xB0101014, -1).get(0));
        // Bob at 14 of 20 health: the red fill is 42 × 14 / 20 = 29.4 wide against a 44-wide
        // backdrop, a ratio of about 0.668.
        assertEquals(42 * 14 / 20f / 44, width(drawn(0xFFFF4D4D, -1).get(0)) / backdrop, 1e-3);

        bob.method_6033(10);
        host.tick();
        host.tick();
        class_332 context = worldAndHudFrame();
        assertTrue(context.texts.contains("10"));
        float ghost = width(drawn(0xB0E8E8EE, -1).get(0));
        // Right after the drop to 10, the light ghost bar still shows the old 14 while the number
        // already reads 10.
        assertEquals(42 * 14 / 20f / 44, ghost / backdrop, 1e-3);
        Thread.sleep(340);
        host.tick();
        worldAndHudFrame();
        // After 340 ms the ghost has started to shrink towards the new health.
        assertTrue(width(drawn(0xB0E8E8EE, -1).get(0)) < ghost);

        Friends.add("Bob");
        worldAndHudFrame();
        // As a friend, Bob's bar is green at his current 10 of 20, and no red bar is left.
        assertEquals(42 * 10 / 20f / 44, width(drawn(0xFF2EE57A, -1).get(0)) / backdrop, 1e-3);
        assertTrue(drawn(0xFFFF4D4D, -1).isEmpty());
    }

    @Test
    void hitEffectsBurstAndDamageNumberAtTheImpactPoint() throws Exception {
        HitEffects effects = on(HitEffects.class);
        set(effects, "Цвет", 0xFF123456);
        // The point 0.6 of the zombie's height up is level with the player's eyes, 3 m ahead.
        class_1588 zombie = add(new class_1588(host.world), 0.5, 64.54, 3.5);
        host.tick();
        // A first world frame before the hit, so the labels have a captured projection to place
        // the number with.
        worldAndHudFrame();
        // From 20 down to 16, which gives the "-4.0" number checked below.
        landHit(zombie, 16);
        class_332 context = worldAndHudFrame();
        assertEquals(16, drawn(0x123456, 0xFFFFFF).size()); // 8 bubbles: disc + ring each
        class_332.DrawnText number = firstText(context, "-4.0");
        // The number rises as it ages; at half the height it would start about 23 px lower.
        assertEquals(266, number.screenY(), 5);
        // The number must land between 450 and 480 pixels across.
        assertTrue(number.screenX() < 480 && number.screenX() > 450);

        // After 720 ms both the number and the bubbles have expired.
        Thread.sleep(720);
        context = worldAndHudFrame();
        assertFalse(context.texts.contains("-4.0"));
        assertTrue(drawn(0x123456, 0xFFFFFF).isEmpty());
    }

    @Test
    void hitSoundsPlaysOnceForTwoHitsInTheAntiSpamWindow() throws Exception {
        HitSounds sounds = on(HitSounds.class);
        // A wider anti-spam window than the default 60 ms, so a slow first play cannot outlast it.
        set(sounds, "Антиспам", 200.0);
        class_1588 zombie = zombie();
        landHit(zombie, 10);
        Thread.sleep(30);
        zombie.method_6033(20);
        // The second hit comes about 30 ms after the first, inside the 200 ms window, so only the
        // first plays; its pitch and volume are checked as played.
        landHit(zombie, 10);
        List<class_1109> plays = mc.method_1483().played.stream().filter(s -> s.method_4775().toString()
                .equals("raltavik:hit.bubble")).map(s -> (class_1109) s).collect(Collectors.toList());
        assertEquals(1, plays.size());
        assertEquals(1.3f, plays.get(0).pitch, 1e-4);
        assertEquals(0.8f, plays.get(0).volume, 1e-4);
    }

    @Test
    void weaponCooldownHidesTheVanillaIndicatorAndDrawsAnArcWhileCharging() {
        WeaponCooldown cooldown = on(WeaponCooldown.class);
        // Enabling changes the game's attack indicator option, and disabling sets it back.
        assertEquals(class_4061.field_18151, mc.field_1690.method_42565().method_41753());
        worldAndHudFrame();
        int strips = strips();
        // A cooldown of 0.4 means the weapon is still charging, which adds the two strips counted
        // below.
        host.player.attackCooldown = 0.4f;
        worldAndHudFrame();
        assertEquals(strips + 2, strips()); // track + filled arc
        cooldown.setEnabled(false);
        assertEquals(class_4061.field_18152, mc.field_1690.method_42565().method_41753());
    }

    private static int strips() {
        return (int) class_286.DRAWN.stream().filter(b -> b.mode == class_293.class_5596.field_27380).count();
    }

    @Test
    void criticalAlertsEdgesTextAndBeepBelowTheThresholdOnly() throws Exception {
        CriticalAlerts alerts = on(CriticalAlerts.class);
        set(alerts, "Интервал звука", 0.3);
        // Neither 9 health, above the threshold, nor 0 may raise any alert: no text, no edge fills
        // and no beep.
        for (float hp : new float[] {9, 0}) {
            host.player.method_6033(hp);
            host.tick();
            assertFalse(drawnText(worldAndHudFrame()).contains("LOW HP"));
            assertTrue(drawn(0xFF3B3B, 0xFFFFFF).isEmpty());
            assertEquals(0, sounds("raltavik:hit.beep"));
        }
        host.player.method_6033(5);
        // At 5 health the frame draws the text with the value and four edge fills in the alert
        // colour.
        assertTrue(worldAndHudFrame().texts.contains("LOW HP  5.0"));
        assertEquals(4, drawn(0xFF3B3B, 0xFFFFFF).size());
        // The beep comes on ticks, not on frames; a second one follows only after the 0.3 s
        // interval set above has passed.
        host.tick();
        host.tick();
        assertEquals(1, sounds("raltavik:hit.beep"));
        Thread.sleep(320);
        host.tick();
        assertEquals(2, sounds("raltavik:hit.beep"));
    }

    @Test
    void autoSwapBringsTheTotemAndLaterTheSwordBack() throws Exception {
        on(AutoSwap.class);
        class_1799 sword = new class_1799(class_1802.field_8802);
        host.player.method_31548().method_5447(10, new class_1799(class_1802.field_8288));
        host.player.method_5673(class_1304.field_6171, sword);
        List<class_636.Click> clicks = mc.field_1761.clicks;

        host.player.method_6033(10);
        host.tick();
        // At 10 health a single window click on slot 10 with button 40 brings the totem into the
        // offhand.
        assertEquals(List.of(new class_636.Click(0, 10, 40, class_1713.field_7791)), clicks);
        assertTrue(host.player.method_6079().method_31574(class_1802.field_8288));
        // Healed to 18, the sword is not returned at once, only after the 160 ms wait.
        host.player.method_6033(18);
        host.tick();
        assertEquals(1, clicks.size());
        Thread.sleep(160);
        host.tick();
        assertEquals(2, clicks.size());
        assertSame(sword, host.player.method_6079());

        // While a screen is open no click is sent despite the low health; the swap happens once
        // the screen is closed.
        mc.field_1755 = new class_437(class_2561.method_43470("Chest")) { };
        host.player.method_6033(10);
        Thread.sleep(160);
        host.tick();
        assertEquals(2, clicks.size());
        mc.field_1755 = null;
        host.tick();
        assertEquals(3, clicks.size());
    }

    @Test
    void hitboxCornersInTheTargetColourOnlyTargetAndFriends() {
        HitboxCustomizer hitbox = on(HitboxCustomizer.class);
        class_745 bob = player("Bob", 0.5, 10.5);
        player("Eve", 3.5, 10.5);
        mc.field_1765 = new class_3966(bob);
        host.worldFrame();
        List<class_9801> target = drawn(0xFFFF6B6B, -1);
        assertEquals(1, target.size());
        assertEquals(48, target.get(0).vertices.size()); // 12 edges, a piece from each end
        assertEquals(1, drawn(0xFF2EE57A, -1).size());

        set(hitbox, "Только цель", true);
        class_286.DRAWN.clear();
        // Bob is now both the target and a friend, so with only-target on a single buffer is
        // drawn, in the target colour mixed 0.65 towards the friend colour; Eve draws nothing.
        Friends.add("Bob");
        host.worldFrame();
        assertEquals(1, class_286.DRAWN.size());
        assertEquals(1, drawn(ColorUtil.mix(0xFFFF6B6B, 0xFF3FA9FF, 0.65f), -1).size());
    }

    @Test
    void freeLookTurnsTheCameraButNotThePlayer() {
        on(FreeLook.class);
        long window = mc.method_22683().method_4490();
        // Pressing left alt (action 1) changes the perspective option; releasing it (action 0)
        // below changes it back.
        mc.field_1774.method_1466(window, GLFW_KEY_LEFT_ALT, 0, 1, 0);
        host.tick();
        assertEquals(class_5498.field_26665, mc.field_1690.method_31044());

        // Turning by 100 and 20 moves the camera 100 × 0.15 = 15 and 20 × 0.15 = 3 degrees, while
        // the player's yaw and pitch stay at 0.
        host.player.method_5872(100, 20);
        assertEquals(0f, host.player.method_36454());
        assertEquals(0f, host.player.method_36455());
        host.worldFrame();
        assertEquals(15f, mc.field_1773.method_19418().method_19330(), 1e-4);
        assertEquals(3f, mc.field_1773.method_19418().method_19329(), 1e-4);

        mc.field_1774.method_1466(window, GLFW_KEY_LEFT_ALT, 0, 0, 0);
        host.tick();
        assertEquals(class_5498.field_26664, mc.field_1690.method_31044());
        host.worldFrame();
        assertEquals(0f, mc.field_1773.method_19418().method_19330(), 1e-4);
    }

    @Test
    void fakePlayerCopiesWithArmorOnEnableAndKeyAndIsRemovedOnDisable() {
        start();
        host.player.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8058));
        FakePlayer fake = module(FakePlayer.class);
        set(fake, "Клавиша спавна", GLFW_KEY_K);
        fake.setEnabled(true);
        // The copy made on enable takes id -1500000, and the one made by the key takes the next
        // lower id.
        class_1297 copy = host.world.method_8469(-1500000);
        assertTrue(((class_745) copy).method_6118(class_1304.field_6174).method_31574(class_1802.field_8058));
        assertTrue(chat().stream().anyMatch(line -> line.contains("Копия поставлена (1)")));
        host.press(GLFW_KEY_K);
        assertNotNull(host.world.method_8469(-1500001));
        // Disabling removes both copies, the one made on enable and the one made by the key.
        fake.setEnabled(false);
        assertNull(host.world.method_8469(-1500000));
        assertNull(host.world.method_8469(-1500001));
    }
}
