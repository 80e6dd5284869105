package com.raltavik.ui.anim;

/**
 * Easing curves that map a linear progress in 0..1 to an eased progress in 0..1.
 *
 * <p>Callers clamp the input themselves, so the curves do no clamping; both return exactly 0 at
 * 0 and exactly 1 at 1.</p>
 */
public final class Easing {

    private Easing() {
    }

    /**
     * Fast start, gentle landing: {@code 1 - (1 - t)^3}. At 0.5 it is already 0.875, which is why
     * openings and pop-ins using it feel snappy.
     *
     * <p>It takes and returns a float so it also serves as a {@code Function<Float, Float>} by
     * method reference, as {@link Transition#outCubic(long)} uses it.</p>
     */
    public static float outCubic(float t) {
        float inverse = 1f - t;
        return 1f - inverse * inverse * inverse;
    }

    /**
     * Slow at both ends and fastest in the middle: {@code 2t²} up to the half, then the mirrored
     * curve. It is symmetric, so 0.5 maps to exactly 0.5 (HitEffects fades to half alpha there).
     */
    public static float inOutQuad(float t) {
        if (t < 0.5f) {
            return 2f * t * t;
        }
        float inverse = -2f * t + 2f;
        return 1f - inverse * inverse * 0.5f;
    }
}
