package com.raltavik.module.combat;

import com.raltavik.GameTest;
import com.raltavik.ui.render.Icons;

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

/** Jobs 69-70: the three combat modules written from what the code implies. */
class MissingModulesJobsTest extends GameTest {

    @Test
    void pearlTrajectoryDrawsTheArcAndMarksTheLandingOnTheFloor() {
        PearlTrajectory module = on(PearlTrajectory.class);
        for (int z = -2; z < 40; z++) host.world.method_8501(new class_2338(0, 63, z), new class_2680("minecraft:stone", false));
        mc.field_1724.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8634, 16));
        class_286.DRAWN.clear();
        host.worldFrame();

        // Thrown level from the eyes (65.52) along +z at 1.5 b/t with drag 0.99 and gravity 0.03,
        // the pearl crosses the floor's top (y 64) at z = 15.81 during its 11th tick.
        class_243 landing = module.getLanding();
        assertEquals(0.5, landing.field_1352, 1e-6);
        assertEquals(64.0, landing.field_1351, 0.3);
        assertEquals(15.81, landing.field_1350, 0.3);
        class_9801 arc = drawn(class_293.class_5596.field_29344);
        assertEquals(0xFF2EE57A, arc.vertices.get(0).color());
        assertEquals(2 * 11, arc.vertices.size());
        assertEquals(0xFFFF6B6B, drawn(class_293.class_5596.field_27380).vertices.get(0).color());
    }

    @Test
    void shieldIndicatorAfterAnAxeHitOnABlockingPlayer() {
        on(ShieldIndicator.class);
        mc.field_1724.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8556));
        mc.field_1765 = new class_3966(blockingBob());
        mc.method_1536();
        List<String> texts = worldAndHudFrame().texts;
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
        return chat().stream().filter(line -> line.contains("тотем")).map(line -> line.substring(line.indexOf("Bob"))).toList();
    }

    private void pop(class_745 target) {
        mc.networkHandler.method_11148(new class_2663(target.method_5628(), (byte) 35));
    }

    private static class_9801 drawn(class_293.class_5596 mode) {
        return class_286.DRAWN.stream().filter(b -> b.mode == mode).findFirst().orElseThrow();
    }
}
