package com.raltavik.util;

import java.util.Locale;

/**
 * Small numeric helpers shared by the HUD, the menu and the modules: clamping, interpolation,
 * frame-rate independent easing, grid snapping, hit tests and the time/distance text formats.
 */
public final class MathUtil {

    private MathUtil() {
    }

    // --- clamping and interpolation ---------------------------------------

    /**
     * Keeps {@code value} within min..max. Calls with int literals resolve to this float overload.
     * The min bound is applied last, so a range with max below min returns min.
     */
    public static float clamp(float value, float min, float max) {
        // When max is below min, Math.min yields max and Math.max then lifts the result to min.
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * {@code a + (b - a) * t}. A fixed t per call gives exponential smoothing, e.g. t 0.18 closes
     * 18% of the gap each time. t is not clamped.
     */
    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    public static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }

    /**
     * Moves {@code current} toward {@code target} by the share {@code 1 - e^(-speed * delta)} of
     * the gap. Two short frames move exactly as far as one long frame of the same total time, so
     * the motion does not depend on the frame rate, and the share stays below 1, so the value
     * never overshoots. With speed 12 and a 1/60 s frame it closes 18% of the gap.
     *
     * @param speed rate per second; higher is faster
     * @param delta frame time in seconds; zero or negative leaves the value where it is
     */
    public static float approach(float current, float target, float speed, float delta) {
        // A negative speed would make the share negative and push the value away from the target,
        // so it returns unchanged like a zero delta.
        if (delta <= 0f || speed <= 0f) {
            return current;
        }
        // With speed 12 and delta 1/60, exp(-0.2) ≈ 0.819, so the share is about 0.181.
        float share = 1f - (float) Math.exp(-speed * delta);
        return current + (target - current) * share;
    }

    /**
     * Snaps {@code value} to the nearest multiple of {@code step} when it lies within
     * {@code threshold} of it, and leaves it unchanged otherwise. A threshold of at least half the
     * step always snaps, so (value, 2, 1) rounds to the nearest even number. A step of zero or
     * less turns snapping off.
     */
    public static float snap(float value, float step, float threshold) {
        if (step <= 0f) {
            return value;
        }
        // value 5.3 with step 2: 5.3 / 2 = 2.65, which rounds to 3, so the nearest multiple is 6
        // and 5.3 lies 0.7 from it.
        float nearest = Math.round(value / step) * step;
        return Math.abs(value - nearest) <= threshold ? nearest : value;
    }

    /**
     * Whether the point lies in the box given by its two corners (not a size). Edges count as
     * inside, matching the menu's own hit tests.
     */
    public static boolean inside(double mx, double my, float x1, float y1, float x2, float y2) {
        return mx >= x1 && mx <= x2 && my >= y1 && my <= y2;
    }

    // --- text formats ------------------------------------------------------

    /**
     * A duration as {@code m:ss}, or {@code h:mm:ss} from one hour on: 75 000 ms gives "1:15" and
     * 3 723 000 ms gives "1:02:03". Partial seconds are dropped, and negative input reads as 0.
     */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0L, millis) / 1000L;
        long hours = totalSeconds / 3600L;
        // The modulo only matters once hours are shown; under an hour, the minutes are already
        // below 60.
        long minutes = (totalSeconds / 60L) % 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%d:%02d", minutes, seconds);
    }

    /**
     * A duration in game ticks (20 per second) in the same format as {@link #formatTime}: 200
     * ticks gives "0:10". Each tick is 50 ms, multiplied as a long so long effects cannot
     * overflow.
     */
    public static String formatTicks(int ticks) {
        // 50L makes the product a long. As an int multiplication, it would overflow past about
        // 42.9 million ticks.
        return formatTime(ticks * 50L);
    }

    /**
     * A distance with the same bare "m" suffix the sliders use: one decimal under 10 m ("4.2m"),
     * whole metres under 1000 ("356m"), then kilometres with one decimal ("1.5km").
     */
    public static String formatDistance(double meters) {
        double value = Math.max(0.0, meters);
        if (value < 10.0) {
            return String.format(Locale.ROOT, "%.1fm", value);
        }
        if (value < 1000.0) {
            // The range test uses the unrounded value, so 999.6 prints as "1000m" rather than in
            // kilometres.
            return Math.round(value) + "m";
        }
        return String.format(Locale.ROOT, "%.1fkm", value / 1000.0);
    }
}
