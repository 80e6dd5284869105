package com.raltavik.ui.anim;

import com.raltavik.ui.Theme;

import java.util.function.Function;

/**
 * A one-shot animation driven by an easing curve. The transition tracks its own
 * elapsed time using system milliseconds so it works independently of frame
 * rate.
 */
public final class Transition {
    private final long durationMillis;
    private final Function<Float, Float> curve;
    private long startedAt = -1;
    private boolean reversed;

    public Transition(long durationMillis, Function<Float, Float> curve) {
        // A duration of at least 1 ms keeps the division in get from dividing by zero.
        this.durationMillis = Math.max(1, durationMillis);
        this.curve = curve;
    }

    public static Transition outCubic(long millis) {
        return new Transition(millis, Easing::outCubic);
    }

    public void start() {
        this.startedAt = System.currentTimeMillis();
        this.reversed = false;
    }

    /** Restarts the transition, running from 1 back to 0. */
    public void reverse() {
        this.startedAt = System.currentTimeMillis();
        this.reversed = true;
    }

    public void reset() {
        this.startedAt = -1;
    }

    public boolean isRunning() {
        return startedAt >= 0 && System.currentTimeMillis() - startedAt < scaledDuration();
    }

    public boolean isReversed() { return reversed; }

    /** Returns the current position between 0 and 1, honouring reverse mode. */
    public float get() {
        // Before start, or after reset, the position is the resting end: 1 forwards, 0 when
        // reversed.
        if (startedAt < 0) return reversed ? 0f : 1f;
        if (!Theme.animations) return reversed ? 0f : 1f;
        // Elapsed time is clamped to 1, so get keeps returning the curve's end value after the
        // duration passes.
        float raw = Math.min(1f, (float) (System.currentTimeMillis() - startedAt) / scaledDuration());
        float eased = curve.apply(raw);
        return reversed ? (1f - eased) : eased;
    }

    private long scaledDuration() {
        // Speed is floored at 0.1, so a zero or negative theme speed stretches the duration at
        // most tenfold, e.g. 300 ms becomes 3000 ms.
        float speed = Math.max(0.1f, Theme.animationSpeed);
        return Math.max(1, (long) (durationMillis / speed));
    }
}
