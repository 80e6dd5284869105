package com.raltavik.event;

import net.minecraft.class_243;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

/**
 * Per-frame world render context: matrix stack, camera,
 * vertex consumer provider and tick delta.
 *
 * Reused and mutated in place through {@link #update}, handlers must NOT
 * retain or mutate it.
 */
public final class WorldRenderEvent {

    private class_4587 matrices;
    private class_4184 camera;
    private class_4597 consumers;
    private float tickDelta;

    /**
     * Fields stay null and 0 until the first update, and the getters return those values before
     * then.
     */
    public WorldRenderEvent() {
    }

    /** Replaces the frame context with the current frame's values. */
    public void update(final class_4587 matrices,
                       final class_4184 camera,
                       final class_4597 consumers,
                       final float tickDelta) {
        // All four fields are replaced together by reference; the stack and provider are the
        // caller's own objects, not copies.
        this.matrices = matrices;
        this.camera = camera;
        this.consumers = consumers;
        this.tickDelta = tickDelta;
    }

    public class_4587 getMatrices() {
        return this.matrices;
    }

    public class_4184 getCamera() {
        return this.camera;
    }

    public class_4597 getConsumers() {
        return this.consumers;
    }

    public float getTickDelta() {
        return this.tickDelta;
    }

    /** Camera position, or the origin when no camera is set. */
    public class_243 getCameraPos() {
        // A constant is returned instead of null, so callers can do distance math before any
        // camera is set.
        return this.camera == null ? class_243.field_1353 : this.camera.method_19326();
    }
}
