/*
 * Drives three combat modules through a simulated game and checks what they draw and print. Each
 * test turns its module on with on(), sets up blocks, held items or packets, then renders a world
 * or world-and-HUD frame. It then inspects the recorded batches in class_286.DRAWN or the drawn
 * texts. The helpers build a blocking player named Bob, send the status packet that pop() uses for
 * a totem pop, pull the pop lines out of chat and pick the first batch of a draw mode.
 */
package com.raltavik.module.combat;

import com.raltavik.GameTest;
import com.raltavik.ui.render.Icons;

import net.minecraft.class_1296;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2663;
import net.minecraft.class_2680;
import net.minecraft.class_2724;
import net.minecraft.class_286;
import net.minecraft.class_293;
import net.minecraft.class_3966;
import net.minecraft.class_745;
import net.minecraft.class_9801;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Pearl Trajectory, Shield Indicator and Totem Counter. */
class PearlShieldTotemTest extends GameTest {

    @Test
    void pearlTrajectoryDrawsTheArcAndMarksTheLandingOnTheFloor() {
        PearlTrajectory module = on(PearlTrajectory.class);
        // A row of stone at block y 63 under x 0, from z -2 to 39, so its top face is y 64 and the
        // pearl has a floor to land on within the 40 blocks ahead.
        for (int z = -2; z < 40; z++) host.world.method_8501(new class_2338(0, 63, z), new class_2680("minecraft:stone", false));
        // A stack of 16 in the main-hand slot gives the module a held item to trace a throw for.
        mc.field_1724.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8634, 16));
        // A mob 0.4 beside the path is passed: the game grows its box by 0.3 at most.
        add(new class_1296(host.world), 1.2, 64, 12);
        // Cleared so that drawn() only finds batches from the frame below.
        class_286.DRAWN.clear();
        host.worldFrame();

        // Thrown level along +z at 1.5 b/t; each tick gravity 0.03, then drag 0.99, then the move:
        // the pearl crosses the floor's top (y 64) at z = 14.39 during its 10th tick.
        class_243 landing = module.getLanding();
        // x stays at 0.5 because the throw runs straight along +z.
        assertEquals(0.5, landing.field_1352, 1e-6);
        assertEquals(64.0, landing.field_1351, 0.01);
        assertEquals(14.39, landing.field_1350, 0.01);
        class_9801 arc = drawn(class_293.class_5596.field_29344);
        assertEquals(0xFF2EE57A, arc.vertices.get(0).color());
        // Two vertices per flight tick: 10 ticks up to the landing give 20 vertices in the arc
        // batch.
        assertEquals(2 * 10, arc.vertices.size());
        // The landing mark is its own batch in a different draw mode, with a different colour from
        // the arc.
        assertEquals(0xFFFF6B6B, drawn(class_293.class_5596.field_27380).vertices.get(0).color());
    }

    @Test
    void shieldIndicatorAfterAnAxeHitOnABlockingPlayer() {
        on(ShieldIndicator.class);
        mc.field_1724.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8556));
        // Bob, blocking and set as the crosshair entity, is the target of the hit below while the
        // axe is held.
        mc.field_1765 = new class_3966(blockingBob());
        mc.method_1536();
        List<String> texts = worldAndHudFrame().texts;
        // The size check allows exactly one HUD text, and the pattern accepts either 0:04 or 0:05
        // for it.
        assertTrue(texts.size() == 1 && texts.get(0).matches("0:0[45]"), texts.toString());
        assertTrue(class_286.DRAWN.stream().anyMatch(b -> Icons.SHIELD.equals(b.texture)));
    }

    @Test
    void totemCounterCountsPopsAndStartsAgainAfterARespawn() {
        on(TotemCounter.class);
        class_745 bob = blockingBob();
        pop(bob);
        pop(bob);
        assertEquals(List.of("2"), worldAndHudFrame().texts);
        assertEquals(List.of("Bob потерял тотем (1)", "Bob потерял тотем (2)"), pops());

        // A respawn packet resets the count, so the next frame shows no number and the next pop
        // counts from 1 again.
        mc.networkHandler.method_11117(new class_2724());
        assertEquals(List.of(), worldAndHudFrame().texts);
        pop(bob);
        assertEquals(List.of("1"), worldAndHudFrame().texts);
        assertEquals("Bob потерял тотем (1)", pops().get(2));
    }

    private class_745 blockingBob() {
        class_745 bob = player("Bob", 0.5, 6.5);
        bob.blocking = true;
        return bob;
    }

    private List<String> pops() {
        // Keeps the chat lines that mention тотем and cuts each one from Bob onward, which drops
        // any prefix.
        return chat().stream().filter(line -> line.contains("тотем")).map(line -> line.substring(line.indexOf("Bob"))).toList();
    }

    private void pop(class_745 target) {
        // Status byte 35 for the target's entity id, handed to the network handler as a server
        // status packet would be.
        mc.networkHandler.method_11148(new class_2663(target.method_5628(), (byte) 35));
    }

    private static class_9801 drawn(class_293.class_5596 mode) {
        // orElseThrow fails the test when no batch of that mode was drawn.
        return class_286.DRAWN.stream().filter(b -> b.mode == mode).findFirst().orElseThrow();
    }
}
