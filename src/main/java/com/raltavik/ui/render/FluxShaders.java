package com.raltavik.ui.render;

import com.raltavik.RaltaVik;

import net.minecraft.class_10142;
import net.minecraft.class_10149;
import net.minecraft.class_10156;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * The mod's core shaders.
 *
 * <p>A {@link class_10156} pairs a vertex format with a shader program
 * {@code raltavik:core/<name>}. They are added to the game's core shader
 * list by {@link #register()}.
 *
 * <p>A shader that fails must not crash the client: the screens that
 * use it fall back to plain colored rectangles instead. That is what the
 * availability flags below are for.
 */
public final class FluxShaders {

    /** Rounded rectangles — see {@link Render2D}. */
    public static final class_10156 ROUNDED =
            new class_10156(
                    class_2960.method_60655(RaltaVik.MOD_ID, "core/rounded"),
                    class_290.field_1575,
                    class_10149.field_53930);

    /** A rounded rectangle showing the blurred scene behind it (see {@link BlurRenderer}). */
    public static final class_10156 ROUNDED_BLUR =
            new class_10156(
                    class_2960.method_60655(RaltaVik.MOD_ID, "core/rounded_blur"),
                    class_290.field_1575,
                    class_10149.field_53930);

    private static boolean roundedBroken;
    private static boolean blurBroken;

    private FluxShaders() {
    }

    /**
     * Registers the shaders with the game,
     * so it will load, and reload, them like any other core shader.
     */
    public static void register() {
        try {
            // Both shaders are added together, so when either add fails both are marked broken.
            class_10142.method_62901().add(ROUNDED);
            class_10142.method_62901().add(ROUNDED_BLUR);
        } catch (Throwable t) {
            RaltaVik.LOGGER.warn("Could not register the RaltaVik core shaders — falling back to plain rectangles", t);
            roundedBroken = true;
            blurBroken = true;
        }
    }

    /**
     * Checks that the shaders compiled, recording whether {@link #ROUNDED} /
     * {@link #ROUNDED_BLUR} can be used at all.
     */
    public static void verify() {
        class_310 client = class_310.method_1551();
        // Without a shader manager the check cannot run, and the current flags are left as they
        // are.
        if (client.method_62887() == null) {
            return;
        }

        // Reset the flags so a reload can recover a broken shader.
        roundedBroken = false;
        blurBroken = false;

        try {
            client.method_62887().method_64062(ROUNDED);
            RaltaVik.LOGGER.info("Core shader raltavik:core/rounded compiled");
        } catch (Throwable t) {
            markRoundedBroken(t);
        }

        try {
            client.method_62887().method_64062(ROUNDED_BLUR);
            RaltaVik.LOGGER.info("Core shader raltavik:core/rounded_blur compiled");
        } catch (Throwable t) {
            markBlurBroken(t);
        }
    }

    /** True when rounded corners can be drawn. */
    public static boolean isRoundedAvailable() {
        return !roundedBroken;
    }

    /** True when panels can be blurred. */
    public static boolean isBlurAvailable() {
        return !blurBroken;
    }

    /** Disables rounded corners after a failure (logged once). */
    public static void markRoundedBroken(Throwable cause) {
        // Only the first failure is logged; later calls are ignored until verify() clears the
        // flag.
        if (!roundedBroken) {
            roundedBroken = true;
            RaltaVik.LOGGER.warn("Rounded shader unavailable, using flat rectangles", cause);
        }
    }

    /** Disables background blur after a failure (logged once). */
    public static void markBlurBroken(Throwable cause) {
        if (!blurBroken) {
            blurBroken = true;
            RaltaVik.LOGGER.warn("Blur shader unavailable, panels will not frost the background", cause);
        }
    }
}
