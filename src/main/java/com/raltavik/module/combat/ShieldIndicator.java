package com.raltavik.module.combat;

import com.raltavik.core.Category;
import com.raltavik.core.CombatTracker;
import com.raltavik.core.Module;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;
import com.raltavik.util.WorldToScreen;

import net.minecraft.class_1657;
import net.minecraft.class_332;

/**
 * Marks players whose shield the local player disabled with an axe, with the time left until
 * the shield can block again. CombatTracker records the hit; the cooldown window is applied here,
 * since the tracker keeps the record until the player leaves the world.
 */
public final class ShieldIndicator extends Module {

    /** A disabled shield stays down for 100 ticks. */
    private static final long COOLDOWN_MS = 5000L;

    private final ColorSetting color = add(new ColorSetting("Цвет",
            "Цвет значка щита", 0xFF2EE57A));
    private final SliderSetting distance = add(new SliderSetting("Дистанция",
            "Максимальная дальность отрисовки", 64, 8, 256, 1, true, "m"));
    private final SliderSetting offset = add(new SliderSetting("Смещение",
            "Высота значка над головой", 0.9, -1.0, 2.0, 0.05));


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
        // Falls from 1 to 0 as the shield comes back; the colour runs along the same scale as the
        // Cooldowns timers.
        float progress = MathUtil.clamp(remaining / (float) COOLDOWN_MS, 0f, 1f);
        int timeColor = ColorUtil.healthGradient(1f - progress);
        float width = OverheadPill.begin(ctx, player, offset.get(), Icons.SHIELD, color.getColor(),
                MathUtil.formatTime(remaining), timeColor);
        if (width < 0f) return;

        // The bar hangs just below the pill, whose bottom edge is on the anchor.
        Render2D.rounded(ctx, -width * 0.5f, 1.5f, width, 1.5f, 0.75f, ColorUtil.withAlpha(0xFFFFFFFF, 40));
        Render2D.rounded(ctx, -width * 0.5f, 1.5f, width * progress, 1.5f, 0.75f, timeColor);
        ctx.method_51448().method_22909();
    }
}
