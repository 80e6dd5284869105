package com.raltavik.util;

import java.awt.Color;

/**
 * Helpers for colours packed as ARGB ints ({@code 0xAARRGGBB}), the form every setting, theme
 * value and draw call in the mod uses.
 *
 * <p>Channel results are rounded and clamped to 0..255, so chained calls never spill one channel
 * into the next.</p>
 */
public final class ColorUtil {

    /** healthGradient's stops: the same red, amber and green the HUD uses elsewhere. */
    private static final int BAD = 0xFFFF6B6B;
    private static final int MIDDLE = 0xFFFFD166;
    private static final int GOOD = 0xFF2EE57A;

    /** rainbow() uses this cycle length at speed 1, the same as ColorSetting's rainbow mode. */
    private static final float RAINBOW_CYCLE_MS = 6000f;

    private ColorUtil() {
    }

    // --- channels ----------------------------------------------------------

    public static int alpha(int argb) {
        // The unsigned shift fills with zeros, so alpha comes out as 0..255 even though opaque
        // colours are negative ints.
        return (argb >>> 24) & 0xFF;
    }

    public static int red(int argb) {
        // The signed shift copies the sign bit into the high bits, and the mask strips them,
        // leaving only the red byte.
        return (argb >> 16) & 0xFF;
    }

    public static int green(int argb) {
        return (argb >> 8) & 0xFF;
    }

    public static int blue(int argb) {
        return argb & 0xFF;
    }

    private static int pack(int a, int r, int g, int b) {
        // Each channel is clamped before shifting, so a rounded 256 or a negative value cannot
        // carry into the next byte.
        return (clamp255(a) << 24) | (clamp255(r) << 16) | (clamp255(g) << 8) | clamp255(b);
    }

    private static int clamp255(int value) {
        return Math.max(0, Math.min(255, value));
    }

    // --- alpha ---------------------------------------------------------------

    /**
     * Replaces the alpha, keeping the colour: withAlpha(0xFF2EE57A, 128) gives 0x802EE57A. The new
     * alpha is clamped to 0..255, so callers can pass rounded products without checking them.
     */
    public static int withAlpha(int argb, int alpha) {
        // The mask keeps red, green and blue and drops the old alpha. Without it, the old alpha
        // bits would be ORed into the new ones.
        return (clamp255(alpha) << 24) | (argb & 0x00FFFFFF);
    }

    /**
     * Multiplies the existing alpha by {@code factor} (clamped to 0..1), which is how fades stack
     * on top of an already translucent colour: alpha 200 at factor 0.5 gives 100.
     */
    public static int multAlpha(int argb, float factor) {
        float f = Math.max(0f, Math.min(1f, factor));
        return withAlpha(argb, Math.round(alpha(argb) * f));
    }

    // --- blending ------------------------------------------------------------

    /**
     * Blends every channel, alpha included, from {@code a} at t 0 to {@code b} at t 1. t is
     * clamped, so a hover value that overshoots cannot push past either colour.
     */
    public static int mix(int a, int b, float t) {
        float f = Math.max(0f, Math.min(1f, t));
        return pack(
                Math.round(alpha(a) + (alpha(b) - alpha(a)) * f),
                Math.round(red(a) + (red(b) - red(a)) * f),
                Math.round(green(a) + (green(b) - green(a)) * f),
                Math.round(blue(a) + (blue(b) - blue(a)) * f));
    }

    /**
     * Scales red, green and blue by {@code factor} and keeps the alpha: 0.8 darkens by a fifth,
     * 1.25 brightens. Channels stop at 255, so brightening a saturated colour shifts it toward
     * white only as far as its weaker channels allow.
     */
    public static int brightness(int argb, float factor) {
        // Only the lower bound is clamped, so factors above 1 brighten. pack stops each channel at
        // 255.
        float f = Math.max(0f, factor);
        return pack(alpha(argb),
                Math.round(red(argb) * f),
                Math.round(green(argb) * f),
                Math.round(blue(argb) * f));
    }

    /**
     * An opaque colour on a bad-to-good scale: 0 is red, 0.5 amber, 1 green. Used for health,
     * durability, ping and FPS readouts, which all map "better" to a higher t. t is clamped.
     */
    public static int healthGradient(float t) {
        float f = Math.max(0f, Math.min(1f, t));
        // Two segments through amber, because a straight red-to-green blend passes through a muddy
        // brown in the middle.
        int color = f < 0.5f ? mix(BAD, MIDDLE, f * 2f) : mix(MIDDLE, GOOD, (f - 0.5f) * 2f);
        // mix blends alpha as well, so the result is forced opaque whatever the stops' alphas are.
        return withAlpha(color, 255);
    }

    // --- HSB -----------------------------------------------------------------

    /**
     * Converts hue, saturation and brightness (each 0..1) to ARGB with the given alpha. The hue
     * wraps, so 1.0 is red again and -0.25 equals 0.75; saturation and brightness are clamped.
     */
    public static int hsbToArgb(float hue, float saturation, float brightness, int alpha) {
        // Only saturation and brightness are clamped. Color.HSBtoRGB uses just the fractional part
        // of the hue, which gives the wrap. Its result is opaque, and withAlpha then replaces that
        // alpha.
        int rgb = Color.HSBtoRGB(hue, Math.max(0f, Math.min(1f, saturation)),
                Math.max(0f, Math.min(1f, brightness)));
        return withAlpha(rgb, alpha);
    }

    /**
     * Writes the colour's hue, saturation and brightness (each 0..1) into {@code hsbOut[0..2]}.
     * Alpha is ignored. Greys report hue 0 and black also saturation 0, so a picker reading them
     * back lands in the top-left corner rather than on a random hue.
     */
    public static void argbToHsb(int argb, float[] hsbOut) {
        // hsbOut must be non-null with room for three values. Only red, green and blue are passed,
        // so the alpha has no effect.
        Color.RGBtoHSB(red(argb), green(argb), blue(argb), hsbOut);
    }

    /**
     * A colour that cycles through every hue over time. One cycle lasts 6000 ms divided by
     * {@code speed}, like ColorSetting's rainbow, and {@code offset} shifts the phase so two ends of
     * a gradient can sit apart. A speed of zero or less holds the hue at the offset.
     */
    public static int rainbow(float offset, float speed, int alpha) {
        float base = 0f;
        if (speed > 0f) {
            // At least 1 ms, so a very high speed cannot make the modulo divide by zero. Speed 2
            // gives a 3000 ms cycle.
            long cycle = Math.max(1L, (long) (RAINBOW_CYCLE_MS / speed));
            // base runs from 0 to just under 1 over each cycle. base + offset may go past 1, and
            // hsbToArgb wraps it.
            base = (System.currentTimeMillis() % cycle) / (float) cycle;
        }
        // Slightly below full saturation, so the cycle stays readable as a text and accent colour.
        return hsbToArgb(base + offset, 0.75f, 1f, alpha);
    }

    /** The same colour with its hue turned by {@code amount} (a full turn is 1); alpha is kept. */
    public static int shiftHue(int argb, float amount) {
        float[] hsb = new float[3];
        argbToHsb(argb, hsb);
        // The alpha comes from the input, because the HSB round trip does not carry it.
        return hsbToArgb(hsb[0] + amount, hsb[1], hsb[2], alpha(argb));
    }
}
