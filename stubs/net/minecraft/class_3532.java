// Stand-in for the game's math helpers (MathHelper, intermediary class_3532): plain java.lang.Math.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    public static float method_15374(float v) {
        // Exact Math.sin; the game reads a precomputed lookup table.
        return (float) Math.sin(v);
    }

    public static float method_15362(float v) {
        return (float) Math.cos(v);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** lerpAngleDegrees: moves from start toward end along the shorter way round. */
    public static float method_17821(float delta, float start, float end) {
        return start + delta * wrapDegrees(end - start);
    }

    private static float wrapDegrees(float degrees) {
        float f = degrees % 360.0f;
        if (f >= 180.0f) f -= 360.0f;
        if (f < -180.0f) f += 360.0f;
        return f;
    }
}
