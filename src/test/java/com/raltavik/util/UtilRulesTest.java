/*
 * Calls shared helpers directly on branches the module tests miss. It covers hotbar-to-screen slot
 * mapping, time, distance and durability formatting, whether a point in front of or behind the
 * camera projects, and whether the event bus keeps delivering after a listener throws.
 */
package com.raltavik.util;

import com.raltavik.GameTest;
import com.raltavik.event.EventBus;
import com.raltavik.event.KeyEvent;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Branches of the shared helpers that the module tests do not reach on their own paths. */
class UtilRulesTest extends GameTest {

    @Test
    void hotbarSlotsMapToTheScreenHandlersAndLongTimesShowHours() {
        // Hotbar slots 0 to 8 map to 36 to 44, that is index + 36, while slot 20 passes through
        // unchanged.
        assertEquals(36, PlayerUtil.toScreenSlot(0));
        assertEquals(44, PlayerUtil.toScreenSlot(8));
        assertEquals(20, PlayerUtil.toScreenSlot(20));
        // 3,725,000 ms is 3725 s, which is 1 h, 2 min and 5 s.
        assertEquals("1:02:05", MathUtil.formatTime(3_725_000L));
        assertEquals("1.5km", MathUtil.formatDistance(1500));
        assertEquals(1f, PlayerUtil.durability(new class_1799(class_1802.field_8634)));
    }

    @Test
    void aPointBehindTheCameraDoesNotProject() {
        start();
        // Looking along -z from the origin, as the identity view does.
        WorldToScreen.capture(new Matrix4f(), new Matrix4f().perspective(1.2f, 16f / 9f, 0.05f, 100f), class_243.field_1353);
        float[] out = new float[3];
        // With the identity view the camera looks along -z, so z = -5 lies in front and z = 5
        // behind.
        assertTrue(WorldToScreen.project(0, 0, -5, out));
        assertFalse(WorldToScreen.project(0, 0, 5, out));
    }

    @Test
    void aFailingListenerDoesNotStopTheOthers() {
        EventBus bus = new EventBus();
        List<Integer> seen = new ArrayList<>();
        bus.subscribe(KeyEvent.class, event -> {
            throw new IllegalStateException("broken listener");
        });
        bus.subscribe(KeyEvent.class, event -> seen.add(event.key));
        // The first subscriber throws, yet the second still receives key 74.
        bus.post(new KeyEvent(74, 0, 1, 0));
        assertEquals(List.of(74), seen);
    }
}
