package com.raltavik.module.combat;

import com.raltavik.core.Category;
import com.raltavik.core.CombatTracker;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;
import com.raltavik.util.WorldToScreen;

import net.minecraft.class_1657;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Marks players whose shield the local player disabled with an axe, with the time left until
 * the shield can block again. CombatTracker records the hit; the cooldown window is applied here,
 * since the tracker keeps the record until the player leaves the world.
 */
public final class ShieldIndicator extends com.raltavik.core.Module {

    /** A disabled shield stays down for 100 ticks. */
    private static final long COOLDOWN_MS = 5000L;
    private static final float ICON_SIZE = 8f;
    private static final float PAD = 4f;
    private static final float HEIGHT = 13f;
    private static final float TEXT_SIZE = 10f;

    private final ColorSetting color = add(new ColorSetting("Цвет",
            "Цвет значка щита", 0xFF2EE57A));
    private final SliderSetting distance = add(new SliderSetting("Дистанция",
            "Максимальная дальность отрисовки", 64, 8, 256, 1, true, "m"));
    private final SliderSetting offset = add(new SliderSetting("Смещение",
            "Высота значка над головой", 0.9, -1.0, 2.0, 0.05));

    /** Reused for every player; [0] and [1] hold the screen point after a successful project. */
    private final float[] projection = new float[3];

    public ShieldIndicator() {
        super("Shield Indicator", "Таймер сломанного щита над противником", Category.COMBAT);
    }

    @Override
    public void onRender2D(class_332 context, float tickDelta) {
        if (!inGame() || !WorldToScreen.isValid()) return;
        double maxDist = distance.get();

        for (class_1657 player : mc.field_1687.method_18456()) {
            // Skips the local player, dead players and invisible players, as the health bars do.
            if (player == mc.field_1724 || !player.method_5805() || player.method_5767()) continue;
            long age = CombatTracker.getShieldBrokenAge(player);
            // -1 means no break was recorded; once the cooldown has passed the shield works again.
            if (age < 0 || age >= COOLDOWN_MS) continue;
            if (mc.field_1724.method_5739(player) > maxDist) continue;
            renderLabel(context, player, COOLDOWN_MS - age);
        }
    }

    private void renderLabel(class_332 ctx, class_1657 player, long remaining) {
        float partial = mc.method_61966().method_60637(true);
        // Interpolated like the health bars, so the label follows the player between ticks. The
        // anchor is the top of the hitbox plus the offset.
        double x = MathUtil.lerp(player.field_6038, player.method_23317(), partial);
        double y = MathUtil.lerp(player.field_5971, player.method_23318(), partial)
                + player.method_17682() + offset.get();
        double z = MathUtil.lerp(player.field_5989, player.method_23321(), partial);
        if (!WorldToScreen.project(x, y, z, projection)) return;

        // Falls from 1 to 0 as the shield comes back; the colour runs along the same scale as the
        // Cooldowns timers.
        float progress = MathUtil.clamp(remaining / (float) COOLDOWN_MS, 0f, 1f);
        int timeColor = ColorUtil.healthGradient(1f - progress);
        String text = MathUtil.formatTime(remaining);
        float width = PAD + ICON_SIZE + 3f + FluxFont.width(text, TEXT_SIZE) + PAD;

        class_4587 matrices = ctx.method_51448();
        // Coordinates below are relative to the anchor; this push is matched by the pop at the end.
        matrices.method_22903();
        matrices.method_46416(projection[0], projection[1], 0f);

        // The pill is centred on the anchor with its bottom edge on it; the bar hangs just below.
        float x0 = -width * 0.5f;
        float y0 = -HEIGHT;
        Render2D.rounded(ctx, x0, y0, width, HEIGHT, 3f, 0xB0101014);
        Render2D.icon(ctx, Icons.SHIELD, x0 + PAD, y0 + (HEIGHT - ICON_SIZE) * 0.5f, ICON_SIZE, color.getColor());
        FluxFont.draw(ctx, text, x0 + PAD + ICON_SIZE + 3f, FluxFont.centerY(y0, HEIGHT, TEXT_SIZE),
                TEXT_SIZE, timeColor);

        Render2D.rounded(ctx, x0, 1.5f, width, 1.5f, 0.75f, ColorUtil.withAlpha(0xFFFFFFFF, 40));
        Render2D.rounded(ctx, x0, 1.5f, width * progress, 1.5f, 0.75f, timeColor);

        matrices.method_22909();
    }
}
