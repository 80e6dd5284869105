/*
 * Draws a charge indicator centred on the screen on each 2D render pass. It can show a circular
 * arc, a horizontal bar or both, with an optional percentage label. The charge comes from
 * mc.field_1724.method_7261, clamped to 0–1, and drives both the sweep length and a blend from the
 * charging colour to the ready colour. Enabling can set the option reached through method_42565 to
 * class_4061.field_18151, keeping the earlier value in originalIndicator so that disabling
 * restores it, with captured linking the two calls.
 */
package com.raltavik.module.combat;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;

import net.minecraft.class_332;
import net.minecraft.class_4061;

/** Рисует индикатор кулдауна оружия рядом с прицелом. */
public final class WeaponCooldown extends Module {

    private final ModeSetting style = add(new ModeSetting(
            "Стиль", "Форма индикатора", "Circle", "Circle", "Bar", "Both"));
    private final ColorSetting chargingColor = add(new ColorSetting(
            "Зарядка", "Цвет пока удар не готов", 0xFFFF9F45));
    private final ColorSetting readyColor = add(new ColorSetting(
            "Готов", "Цвет полностью заряженного удара", 0xFF2EE57A));
    private final SliderSetting radius = add(new SliderSetting(
            "Радиус", "Радиус кругового индикатора", 12, 6, 30, 1, true));
    private final SliderSetting offsetY = add(new SliderSetting(
            "Смещение Y", "Сдвиг индикатора по вертикали", 0, -40, 60, 1, true));
    private final SliderSetting thickness = add(new SliderSetting(
            "Толщина", "Толщина дуги", 2, 1, 6, 0.5));
    private final BooleanSetting hideWhenReady = add(new BooleanSetting(
            "Прятать готовый", "Скрывать индикатор, когда удар заряжен", true));
    private final BooleanSetting percentage = add(new BooleanSetting(
            "Проценты", "Показывать процент заряда", false));
    private final BooleanSetting hideVanilla = add(new BooleanSetting(
            "Скрыть ванильный", "Отключить стандартный индикатор атаки", true));

    /**
     * Starts at field_18152 so that a restore always has a value, and is overwritten only by the
     * first enable that captures.
     */
    private class_4061 originalIndicator = class_4061.field_18152;
    /**
     * True from a capture in onEnable until the restore in onDisable, so a second enable cannot
     * overwrite the saved value with field_18151.
     */
    private boolean captured;

    public WeaponCooldown() {
        super("Weapon Cooldown",
                "Плавный индикатор кулдауна оружия у прицела", Category.COMBAT);
    }

    @Override
    public void onEnable() {
        // Returns early when hideVanilla is off or options are absent, which leaves captured
        // false, so onDisable later leaves the option untouched.
        if (mc.field_1690 == null || !hideVanilla.get()) return;
        if (!captured) {
            originalIndicator = mc.field_1690.method_42565().method_41753();
            captured = true;
        }
        mc.field_1690.method_42565().method_41748(class_4061.field_18151);
    }

    @Override
    public void onDisable() {
        // With no capture there is nothing to restore, so an option this module never changed is
        // left as the user set it.
        if (mc.field_1690 == null || !captured) return;
        mc.field_1690.method_42565().method_41748(originalIndicator);
        captured = false;
    }

    @Override
    public void onRender2D(class_332 context, float tickDelta) {
        // Shows nothing outside a world, or while the options' hide-HUD flag is set, so the
        // HUD-hiding toggle also hides this indicator.
        if (!inGame() || mc.field_1690.field_1842) return;

        // Clamping keeps the ring sweep within one full turn and the bar fill within barW.
        float progress = MathUtil.clamp(mc.field_1724.method_7261(
                mc.method_61966().method_60637(true)), 0f, 1f);
        if (progress >= 1f && hideWhenReady.get()) return;

        // The blend factor is squared, so the colour stays near the charging colour early and
        // shifts late: progress 0.5 gives a mix factor of 0.25.
        int arcColor = progress >= 1f
                ? readyColor.getColor()
                : ColorUtil.mix(chargingColor.getColor(), readyColor.getColor(), progress * progress);

        float cx = Render2D.scaledWidth() * 0.5f;
        float cy = Render2D.scaledHeight() * 0.5f + offsetY.getFloat();
        String mode = style.get();

        if (mode.equals("Circle") || mode.equals("Both")) {
            float r = radius.getFloat();
            // The background ring runs from -90 to 270 degrees, a full 360, in black with alpha
            // 90, behind the coloured arc.
            Render2D.arc(context, cx, cy, r, thickness.getFloat(), -90f, 270f,
                    ColorUtil.withAlpha(0xFF000000, 90));
            // The arc starts at -90 and sweeps 360*progress degrees, so 0.25 draws from -90 to 0;
            // progress at or below 0.001 draws no coloured arc.
            if (progress > 0.001f) {
                Render2D.arc(context, cx, cy, r, thickness.getFloat(),
                        -90f, -90f + 360f * progress, arcColor);
            }
        }

        if (mode.equals("Bar") || mode.equals("Both")) {
            float barW = 60f;
            // In Both mode the bar sits radius+8 below centre, under the ring (radius 12 puts it
            // 20 px down); in Bar mode it sits a fixed 10 px down.
            float barY = cy + (mode.equals("Both") ? radius.getFloat() + 8f : 10f);
            Render2D.rounded(context, cx - barW * 0.5f, barY, barW, 3f, 1.5f, 0x90000000);
            // The fill width is barW*progress over the same 60 px track, fading from arcColor at
            // 0.8 brightness to arcColor itself.
            Render2D.gradientH(context, cx - barW * 0.5f, barY, barW * progress, 3f, 1.5f,
                    ColorUtil.brightness(arcColor, 0.8f), arcColor);
        }

        if (percentage.get()) {
            String txt = Math.round(progress * 100f) + "%";
            // The label is placed radius+14 below centre in every style, because it reads radius
            // even when no ring is drawn.
            FluxFont.drawCentered(context, txt, cx, cy + radius.getFloat() + 14f, FluxFont.SMALL, arcColor, true);
        }
    }
}
