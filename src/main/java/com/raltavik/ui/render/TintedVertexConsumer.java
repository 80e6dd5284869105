package com.raltavik.ui.render;

import com.raltavik.util.ColorUtil;

import net.minecraft.class_4588;

/**
 * A vertex consumer that multiplies every colour passing through it by a fixed ARGB tint and
 * hands everything on to the wrapped consumer. Fire and enchantment glint are recoloured and faded
 * this way without touching how the game builds them.
 *
 * <p>Only the six basic methods are implemented. The game's convenience methods (vertex with a
 * matrix, packed colour, the all-in-one vertex) are interface defaults that call these, so every
 * colour reaches {@link #method_1336} and is tinted. Each method returns this wrapper rather than
 * the delegate, so chained calls stay wrapped.</p>
 */
public class TintedVertexConsumer implements class_4588 {

    private final class_4588 delegate;
    private final int tintAlpha;
    private final int tintRed;
    private final int tintGreen;
    private final int tintBlue;

    /** @param argbTint white (0xFFFFFFFF) leaves colours unchanged; lower alpha fades them */
    public TintedVertexConsumer(class_4588 delegate, int argbTint) {
        this.delegate = delegate;
        // The tint is split into channels once here, so each colour call only multiplies and never
        // unpacks the int again.
        this.tintAlpha = ColorUtil.alpha(argbTint);
        this.tintRed = ColorUtil.red(argbTint);
        this.tintGreen = ColorUtil.green(argbTint);
        this.tintBlue = ColorUtil.blue(argbTint);
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        delegate.method_22912(x, y, z);
        return this;
    }

    /** Colour: each channel, alpha included, is scaled by the tint's (255 keeps it). */
    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        // Alpha is scaled like the other channels, so a tint alpha below 255 fades the vertex and
        // 255 leaves it as it was.
        delegate.method_1336(scale(red, tintRed), scale(green, tintGreen), scale(blue, tintBlue),
                scale(alpha, tintAlpha));
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        delegate.method_22913(u, v);
        return this;
    }

    @Override
    public class_4588 method_60796(int u, int v) {
        delegate.method_60796(u, v);
        return this;
    }

    @Override
    public class_4588 method_22921(int u, int v) {
        delegate.method_22921(u, v);
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        delegate.method_22914(x, y, z);
        return this;
    }

    /**
     * channel × tint / 255, rounded; e.g. 200 with a tint of 153 gives 120. The channel is clamped
     * first, so a stray value cannot bleed into the neighbouring byte.
     */
    private static int scale(int channel, int tint) {
        // Adding 127 before the integer division rounds to nearest instead of truncating: 200 ×
        // 153 = 30600, plus 127 is 30727, and 30727 / 255 gives 120. A tint of 255 returns the
        // clamped channel unchanged.
        return (Math.max(0, Math.min(255, channel)) * tint + 127) / 255;
    }
}
