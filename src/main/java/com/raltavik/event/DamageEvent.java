package com.raltavik.event;

import net.minecraft.class_310;
import net.minecraft.class_1309;

/**
 * Posted whenever a living entity takes damage client-side. {@code entity}
 * is the victim; {@link #getAmount()} is the health lost.
 */
public final class DamageEvent {
    public final class_1309 entity;
    /** Health before the hit. */
    public final float previousHealth;
    /** Health after the hit. */
    public final float newHealth;

    public DamageEvent(final class_1309 entity, final float previousHealth,
                       final float newHealth) {
        this.entity = entity;
        this.previousHealth = previousHealth;
        this.newHealth = newHealth;
    }

    /** Effective damage dealt (health before minus health after). */
    public float getAmount() {
        // Negative when health rose. For example, previous 10 and new 12 give -2, so callers
        // wanting real damage should check for a value above 0.
        return this.previousHealth - this.newHealth;
    }

    /**
     * Identity comparison, so it is false whenever field_1724 is null or is a different instance.
     */
    public boolean isSelf() {
        return this.entity == class_310.method_1551().field_1724;
    }
}
