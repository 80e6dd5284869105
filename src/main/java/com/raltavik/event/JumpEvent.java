package com.raltavik.event;

import net.minecraft.class_243;

/**
 * Posted when the local player jumps. Only the local player's own jumps are
 * emitted (the mixin filters by identity), so handlers don't have to.
 */
public final class JumpEvent {
    public final class_243 position;

    /**
     * The reference is stored as passed, with no copy made here.
     */
    public JumpEvent(final class_243 position) {
        this.position = position;
    }
}
