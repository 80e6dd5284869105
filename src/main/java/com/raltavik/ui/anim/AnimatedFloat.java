package com.raltavik.ui.anim;

import com.raltavik.ui.Theme;
import com.raltavik.util.MathUtil;

/**
 * A float that smoothly approaches a target. Call {@link #update(float)} each
 * frame before reading the value.
 */
public final class AnimatedFloat {
    private float value;
    private float target;
    private float speed;

    public AnimatedFloat(float initial, float speed) {
        this.value = initial;
        this.target = initial;
        this.speed = speed;
    }

    public AnimatedFloat(float initial) {
        this(initial, 12.0f);
    }

    public float get() { return value; }

    public float getTarget() { return target; }

    public void setTarget(float target) { this.target = target; }

    /** Jumps instantly to a value (resets animation). */
    public void snap(float value) {
        // Setting both fields stops any pending motion, so the next update leaves the value
        // unchanged.
        this.value = value;
        this.target = value;
    }

    public void setSpeed(float speed) { this.speed = speed; }

    /**
     * Steps the animation toward the target using {@link #speed}.
     *
     * @param delta frame time
     * @return the current value after stepping
     */
    public float update(float delta) {
        // With animations off the value lands on the target in one call, whatever delta is passed.
        if (!Theme.animations) {
            this.value = target;
            return value;
        }
        // Speed is scaled by the global animation speed, so a theme setting of 2 with the default
        // 12 steps at a rate of 24.
        this.value = MathUtil.approach(value, target, speed * Theme.animationSpeed, delta);
        // Dead zone to avoid endless micro-updates.
        if (Math.abs(target - value) < 0.0005f) this.value = target;
        return value;
    }

    /** Convenience: set the target then update in one call. */
    public float update(float delta, float newTarget) {
        // The new target takes effect before stepping, so this frame already moves toward it.
        setTarget(newTarget);
        return update(delta);
    }
}
