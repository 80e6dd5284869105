package com.raltavik.event;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

/**
 * Posted when the local player's attack lands on a living entity, carrying
 * the damage dealt and how hard the swing was charged.
 */
public final class AttackLandedEvent {
    public final class_1309 target;
    /** Damage the hit dealt. */
    public final float damage;
    /** Swing charge at hit time, 0..1. */
    public final float charge;

    /**
     * Values are stored unchecked: charge is not clamped to 0..1, and damage may be zero.
     */
    public AttackLandedEvent(final class_1309 target,
                             final float damage, final float charge) {
        this.target = target;
        this.damage = damage;
        this.charge = charge;
    }

    /** True when the attack hit another player — hits on mobs/animals don't count. */
    public boolean isPlayer() {
        // instanceof is false for a null target, so a null target counts as a non-player hit.
        return this.target instanceof class_1657;
    }
}
