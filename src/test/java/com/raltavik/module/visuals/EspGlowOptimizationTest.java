/*
 * Checks what ESP and Glow draw or report for nearby players, and that the Optimization preset
 * sets game options and then puts them back. The ESP checks filter the recorded batches in
 * class_286.DRAWN by draw mode and first-vertex colour, so the chosen colour 0xFF123456 and its
 * alpha variants pick out each shape. Glow is checked through the client's method_27022 outline
 * test and the colour from method_22861. Optimization is checked through the values read from the
 * options object before and after disabling.
 */
package com.raltavik.module.visuals;

import com.raltavik.GameTest;
import com.raltavik.util.Friends;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_286;
import net.minecraft.class_293;
import net.minecraft.class_315;
import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.class_5365;
import net.minecraft.class_745;
import net.minecraft.class_9801;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** ESP, Glow and Optimization; Fullbright (gamma 10 through the accessor, then restored) is in ModuleManagerTest. */
class EspGlowOptimizationTest extends GameTest {

    private static List<class_9801> drawn(int argb, class_293.class_5596 mode) {
        // Only the first vertex's colour is compared, so a batch matches by the colour it starts
        // with.
        return class_286.DRAWN.stream().filter(b -> b.mode == mode && b.vertices.get(0).color() == argb)
                .collect(Collectors.toList());
    }

    @Test
    void espDrawsBox2dBox3dAndChamsThroughAWall() {
        Esp esp = on(Esp.class);
        set(esp, "Цвет игроков", 0xFF123456);
        player("Bob", 0.5, 20.5);
        // A stone block at z 10, short of Bob at z 20.5, stands in the way, so each mode has to
        // draw through it.
        host.world.method_8501(new class_2338(0, 65, 10), new class_2680("minecraft:stone", false));

        worldAndHudFrame();
        // The outline's rectangle holds the screen centre, where the player ahead is seen.
        List<class_9801.Vertex> rect = drawn(0xFF123456, class_293.class_5596.field_27382).get(0).vertices;
        // 480 and 270 are the screen centre; vertices 0 and 2 are opposite corners of the
        // rectangle.
        assertTrue(rect.get(0).x() < 480 && rect.get(2).x() > 480);
        assertTrue(rect.get(0).y() < 270 && rect.get(2).y() > 270);
        // The outline comes with exactly one fill batch in the same colour at alpha 0x2E.
        assertEquals(1, drawn(0x2E123456, class_293.class_5596.field_27382).size());

        set(esp, "Режим", "Box 3D");
        class_286.DRAWN.clear();
        host.worldFrame();
        List<class_9801> faces = drawn(0x2E123456, class_293.class_5596.field_27382);
        List<class_9801> edges = drawn(0xFF123456, class_293.class_5596.field_29344);
        // 24 face vertices are 6 faces × 4, and 24 edge vertices are 12 edges × 2; depth testing
        // is off for both, so the wall does not hide them.
        assertEquals(24, faces.get(0).vertices.size());
        assertEquals(24, edges.get(0).vertices.size());
        assertFalse(faces.get(0).depthTest || edges.get(0).depthTest);

        set(esp, "Режим", "Chams");
        class_286.DRAWN.clear();
        host.worldFrame();
        // Chams draws three batches of each kind: fills at alpha 0x8C and opaque edges.
        assertEquals(3, drawn(0x8C123456, class_293.class_5596.field_27382).size());
        assertEquals(3, drawn(0xFF123456, class_293.class_5596.field_29344).size());
    }

    @Test
    void glowOutlinesPlayersInRangeInTheEnemyOrFriendColour() {
        on(Glow.class);
        class_745 bob = player("Bob", 0.5, 50.5);
        class_745 far = player("Far", 0.5, 100.5);
        // Bob at 50 blocks is in range and outlined, in the enemy colour until he is added as a
        // friend.
        assertTrue(mc.method_27022(bob));
        assertEquals(0x2EE57A, bob.method_22861());
        Friends.add("Bob");
        assertEquals(0x3FA9FF, bob.method_22861());
        // Far at 100 blocks is out of range, so it has no outline and its colour is 0xFFFFFF.
        assertFalse(mc.method_27022(far));
        assertEquals(0xFFFFFF, far.method_22861());
    }

    @Test
    void optimizationPerformanceSetsFiveOptionsAndRestoresThem() {
        start();
        Optimization optimization = module(Optimization.class);
        set(optimization, "Пресет", "Performance");
        optimization.setEnabled(true);
        class_315 options = mc.field_1690;
        assertEquals(class_4066.field_18198, options.method_42475().method_41753());
        assertEquals(class_4063.field_18162, options.method_42528().method_41753());
        assertEquals(class_5365.field_25427, options.method_42534().method_41753());
        assertEquals(false, options.method_42435().method_41753());
        assertEquals(0.5, options.method_42517().method_41753());
        // After 40 ticks, disabling restores each of the five options to its value from before
        // enabling.
        host.ticks(40);
        optimization.setEnabled(false);
        assertEquals(class_4066.field_18197, options.method_42475().method_41753());
        assertEquals(class_4063.field_18164, options.method_42528().method_41753());
        assertEquals(class_5365.field_25428, options.method_42534().method_41753());
        assertEquals(true, options.method_42435().method_41753());
        assertEquals(1.0, options.method_42517().method_41753());
    }
}
