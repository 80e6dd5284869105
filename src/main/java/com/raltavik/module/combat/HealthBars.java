/*
 * Draws a health bar on the 2D overlay above each player within the Distance slider, skipping
 * mc.field_1724 and any player failing the method_5805 or method_5767 checks. onRender2D does the
 * filtering, and renderBar does the drawing. renderBar interpolates the player's position,
 * projects it through WorldToScreen into the shared projection array, and draws inside a pushed,
 * translated and scaled matrix. It draws a backdrop, a ghost trail from CombatTracker, a gradient
 * fill, an absorption strip and optional text. The bar colour comes from the friend or enemy
 * setting, chosen by Friends.isFriend.
 */
package com.raltavik.module.combat;

import com.raltavik.core.Category;
import com.raltavik.core.CombatTracker;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.Friends;
import com.raltavik.util.MathUtil;
import com.raltavik.util.WorldToScreen;

import java.util.Locale;

import net.minecraft.class_1657;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * 2D health bars drawn above players. They can shrink with distance, show the exact health
 * number and a "ghost" trail that marks recently lost health.
 */
public final class HealthBars extends Module {

    /**
     * Unscaled bar size in overlay units. With x0 = -21 the bar is centred on the projected point,
     * from -21 to 21.
     */
    private static final float BAR_WIDTH = 42f;
    private static final float BAR_HEIGHT = 4f;

    private final ColorSetting enemyColor = add(new ColorSetting("Цвет врага",
            "Цвет полоски у противников", 0xFFFF4D4D));
    private final ColorSetting friendColor = add(new ColorSetting("Цвет друга",
            "Цвет полоски у друзей", 0xFF2EE57A));
    private final BooleanSetting showNumber = add(new BooleanSetting("Число HP",
            "Выводить точное количество здоровья", true));
    private final BooleanSetting showName = add(new BooleanSetting("Ник",
            "Показывать ник над полоской", false));
    private final BooleanSetting scaleByDistance = add(new BooleanSetting("Масштаб по дистанции",
            "Уменьшать полоску у далёких игроков", true));
    private final SliderSetting distance = add(new SliderSetting("Дистанция",
            "Максимальная дальность отрисовки", 64, 8, 256, 1, true, "m"));
    private final SliderSetting offset = add(new SliderSetting("Смещение",
            "Высота полоски над головой", 0.4, -1.0, 1.5, 0.05));

    /**
     * Output buffer for WorldToScreen.project, reused for every player. Index 0 and 1 are read as
     * screen x and y, so renderBar must read them before the next projection overwrites them.
     */
    private final float[] projection = new float[3];

    public HealthBars() {
        super("Health Bars", "Полоски здоровья над игроками с анимацией урона", Category.COMBAT);
    }

    @Override
    public void onRender2D(class_332 context, float tickDelta) {
        // Both checks run before the world list is touched or anything is projected, so a frame
        // outside a game draws nothing.
        if (!inGame() || !WorldToScreen.isValid()) return;
        double maxDist = distance.get();

        for (class_1657 player : mc.field_1687.method_18456()) {
            if (player == mc.field_1724 || !player.method_5805() || player.method_5767()) continue;
            if (mc.field_1724.method_5739(player) > maxDist) continue;
            renderBar(context, player);
        }
    }

    private void renderBar(class_332 ctx, class_1657 player) {
        // The interpolation factor comes from mc.method_61966().method_60637(true), not from the
        // tickDelta parameter of onRender2D, and it is fetched again for each axis.
        double x = MathUtil.lerp(player.field_6038, player.method_23317(), mc.method_61966().method_60637(true));
        // The height adds method_17682() plus the Offset slider, so an offset of 0.4 lifts the bar
        // 0.4 above that point, and a negative offset lowers it.
        double y = MathUtil.lerp(player.field_5971, player.method_23318(), mc.method_61966().method_60637(true))
                + player.method_17682() + offset.get();
        double z = MathUtil.lerp(player.field_5989, player.method_23321(), mc.method_61966().method_60637(true));

        // When project returns false the matrix is never pushed, so the early return needs no
        // matching pop.
        if (!WorldToScreen.project(x, y, z, projection)) return;

        float scale = 1f;
        if (scaleByDistance.get()) {
            float d = mc.field_1724.method_5739(player);
            // Worked values: d = 0 gives 1.6, clamped to 1.25; d = 24 gives 1.1; d = 48 gives 0.6;
            // from about 50.4 onward the scale stays at 0.55.
            scale = MathUtil.clamp(1.6f - d / 48f, 0.55f, 1.25f);
        }

        boolean friend = Friends.isFriend(player);
        int base = friend ? friendColor.getColor() : enemyColor.getColor();

        // A floor of 1 keeps every division by max below finite, and clamping health to [0, max]
        // keeps the fill within BAR_WIDTH.
        float max = Math.max(1f, player.method_6063());
        float health = MathUtil.clamp(player.method_6032(), 0f, max);
        CombatTracker.HealthState state = CombatTracker.getHealth(player);
        // Clamping ghost to [health, max] means the trail is never shorter than the live fill.
        // With no tracked state, ghost equals health and no trail is drawn.
        float ghost = state == null ? health : MathUtil.clamp(state.ghost, health, max);

        class_4587 matrices = ctx.method_51448();
        // This push pairs with the pop at the end of the method, and no return sits between them.
        matrices.method_22903();
        matrices.method_46416(projection[0], projection[1], 0f);
        matrices.method_22905(scale, scale, 1f);

        float x0 = -BAR_WIDTH * 0.5f;
        // The bar spans y from -4 to 0, so its bottom edge rests on the projected point.
        float y0 = -BAR_HEIGHT;

        // Backdrop.
        Render2D.rounded(ctx, x0 - 1, y0 - 1, BAR_WIDTH + 2, BAR_HEIGHT + 2, 3f, 0xB0101014);

        // Ghost trail (recently lost health) drawn behind the live fill.
        if (ghost > health + 0.01f) {
            // The trail is drawn before the fill, so only the lost slice stays visible. With max
            // 20, health 10 and ghost 14, the trail is 29.4 wide and the fill 21.
            Render2D.rounded(ctx, x0, y0, BAR_WIDTH * (ghost / max), BAR_HEIGHT, 2f, 0xB0E8E8EE);
        }
        float fill = BAR_WIDTH * (health / max);
        // A fill of half a unit or less is not drawn, so a nearly empty bar shows only the
        // backdrop and any trail.
        if (fill > 0.5f) {
            Render2D.gradientH(ctx, x0, y0, fill, BAR_HEIGHT, 2f, base, ColorUtil.brightness(base, 0.75f));
        }

        // Absorption strip on top.
        float absorb = player.method_6067();
        if (absorb > 0f) {
            // The ratio is clamped to 1 so the strip never outgrows the bar. The strip sits 1.5
            // units above the bar and is 2 units tall.
            float absW = BAR_WIDTH * MathUtil.clamp(absorb / max, 0f, 1f);
            Render2D.rounded(ctx, x0, y0 - BAR_HEIGHT - 1.5f, absW, 2f, 1f, 0xFFFFD166);
        }

        if (showNumber.get()) {
            // The number includes absorb, but its colour depends only on health / max.
            String text = formatHealth(health + absorb);
            FluxFont.drawCentered(ctx, text, 0, y0 - 12f, FluxFont.SMALL,
                    ColorUtil.healthGradient(health / max), true);
        }
        if (showName.get()) {
            // The name sits 10 units above the health number, and friends reuse the friend bar
            // colour.
            FluxFont.drawCentered(ctx, player.method_5477().getString(), 0, y0 - 22f, FluxFont.SMALL,
                    friend ? friendColor.getColor() : 0xFFFFFFFF, true);
        }

        matrices.method_22909();
    }

    private static String formatHealth(float hp) {
        // A value within 0.05 of a whole number prints as an integer, so 19.98 gives "20" and 19.5
        // gives "19.5". Locale.ROOT keeps the decimal point a dot.
        if (Math.abs(hp - Math.round(hp)) < 0.05f) return Integer.toString(Math.round(hp));
        return String.format(Locale.ROOT, "%.1f", hp);
    }
}
