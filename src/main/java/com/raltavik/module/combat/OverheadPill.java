package com.raltavik.module.combat;

import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.MathUtil;
import com.raltavik.util.WorldToScreen;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * The small pill that Shield Indicator and Totem Counter draw over a player's head: an icon and a
 * short text, centred on a point above the hitbox.
 */
final class OverheadPill {

    private static final float ICON_SIZE = 8f;
    private static final float PAD = 4f;
    private static final float HEIGHT = 13f;
    private static final float TEXT_SIZE = 10f;

    /** Reused for every label; [0] and [1] hold the screen point after a successful project. */
    private static final float[] PROJECTION = new float[3];

    private OverheadPill() {
    }

    /**
     * Draws the pill with its bottom edge on the anchor and leaves the matrices translated to the
     * anchor, so the caller can draw below it; the caller then pops. Returns the pill's width, or
     * -1 with nothing pushed when the anchor does not project.
     */
    static float begin(class_332 ctx, class_1657 player, double offset, class_2960 icon, int iconColor,
                       String text, int textColor) {
        float partial = class_310.method_1551().method_61966().method_60637(true);
        // Interpolated like the health bars, so the label follows the player between ticks. The
        // anchor is the top of the hitbox plus the offset.
        double x = MathUtil.lerp(player.field_6038, player.method_23317(), partial);
        double y = MathUtil.lerp(player.field_5971, player.method_23318(), partial)
                + player.method_17682() + offset;
        double z = MathUtil.lerp(player.field_5989, player.method_23321(), partial);
        // Returns before any push, so a -1 result needs no pop.
        if (!WorldToScreen.project(x, y, z, PROJECTION)) return -1f;

        // Pad, icon, 3 px gap, text, pad: 4 + 8 + 3 + 4 = 19 plus the text width, so 20 px of text
        // gives 39.
        float width = PAD + ICON_SIZE + 3f + FluxFont.width(text, TEXT_SIZE) + PAD;
        class_4587 matrices = ctx.method_51448();
        matrices.method_22903();
        // Only the screen x and y are used; the projected depth in [2] is ignored.
        matrices.method_46416(PROJECTION[0], PROJECTION[1], 0f);

        // Centred horizontally on the anchor and spanning y -13 to 0, so the bottom edge sits on
        // the anchor.
        float x0 = -width * 0.5f;
        float y0 = -HEIGHT;
        Render2D.rounded(ctx, x0, y0, width, HEIGHT, 3f, 0xB0101014);
        // Icon centred vertically: (13 - 8) / 2 = 2.5 below the pill's top.
        Render2D.icon(ctx, icon, x0 + PAD, y0 + (HEIGHT - ICON_SIZE) * 0.5f, ICON_SIZE, iconColor);
        FluxFont.draw(ctx, text, x0 + PAD + ICON_SIZE + 3f, FluxFont.centerY(y0, HEIGHT, TEXT_SIZE),
                TEXT_SIZE, textColor);
        // The matrix pushed above is still on the stack here; the caller must pop it.
        return width;
    }
}
