package com.raltavik.event;

import net.minecraft.class_243;

/**
 * Carries the position and dimension of a death.
 */
public final class DeathEvent {
    public final class_243 position;
    public final String dimension;

    /**
     * dimension is kept as a plain string, with no format or null check here.
     */
    public DeathEvent(final class_243 position, final String dimension) {
        this.position = position;
        this.dimension = dimension;
    }
}
