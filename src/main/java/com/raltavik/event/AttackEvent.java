package com.raltavik.event;

import net.minecraft.class_1297;

/**
 * Posted when the local player swings at an entity. {@code cooldownProgress}
 * is the attack-strength meter at that moment (0..1) — a full swing is 1.0.
 */
public final class AttackEvent {
    public final class_1297 target;
    public final float cooldownProgress;

    /**
     * Both values are stored as given, so handlers cannot assume cooldownProgress lies within
     * 0..1.
     */
    public AttackEvent(final class_1297 target, final float cooldownProgress) {
        this.target = target;
        this.cooldownProgress = cooldownProgress;
    }
}
