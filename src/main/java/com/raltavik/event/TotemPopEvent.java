package com.raltavik.event;

import net.minecraft.class_1297;

/**
 * Posted when an entity pops a totem (entity status 35). {@code entity} is the
 * entity that popped.
 */
public final class TotemPopEvent {
    public final class_1297 entity;

    /**
     * entity is stored unchecked; nothing here rejects null.
     */
    public TotemPopEvent(final class_1297 entity) {
        this.entity = entity;
    }
}
