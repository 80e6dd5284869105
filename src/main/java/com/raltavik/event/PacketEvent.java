package com.raltavik.event;

import net.minecraft.class_2596;

/** Wraps a network packet for event subscribers. */
public final class PacketEvent {
    public final class_2596<?> packet;

    /**
     * Wildcard type, so handlers must instanceof-check the packet before casting it.
     */
    public PacketEvent(final class_2596<?> packet) {
        this.packet = packet;
    }
}
