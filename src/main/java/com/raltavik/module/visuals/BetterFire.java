/*
 * Chooses how fire is drawn: "Low" uses fixed height, drop and opacity, "Custom" takes them from
 * sliders, and "Hide" reports the module as hidden. Being in water can hide it too when that
 * option is on.
 */
package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.util.ColorUtil;

public final class BetterFire extends Module {
    private final ModeSetting mode = add(new ModeSetting("Режим", "Что делать с пламенем", "Low", "Low", "Hide", "Custom"));
    private final SliderSetting height = add((SliderSetting) new SliderSetting("Высота", "Во сколько раз ниже пламя", 0.45, 0.1, 1.0, 0.05).visibleWhen(() -> mode.is("Custom")));
    private final SliderSetting drop = add((SliderSetting) new SliderSetting("Смещение вниз", "Насколько опустить пламя", 0.35, 0.0, 1.0, 0.05).visibleWhen(() -> mode.is("Custom")));
    private final SliderSetting opacity = add((SliderSetting) new SliderSetting("Непрозрачность", "Насколько плотное пламя", 0.6, 0.1, 1.0, 0.05).visibleWhen(() -> mode.is("Custom")));
    private final BooleanSetting hideInWater = add((BooleanSetting) new BooleanSetting("Скрывать в воде", "Не рисовать пламя, пока вы в воде", true).visibleWhen(() -> !mode.is("Hide")));

    public BetterFire() {
        super("Better Fire", "Пламя не закрывает обзор в бою", Category.VISUALS);
    }

    @Override
    public boolean isHidden() {
        if (mode.is("Hide")) return true;
        // Outside Hide mode, hiding applies only with the water option on, a non-null
        // mc.field_1724, and method_5869 returning true.
        return hideInWater.get() && mc.field_1724 != null && mc.field_1724.method_5869();
    }

    /** Коэффициент высоты пламени. */
    public float getHeightScale() {
        // The Low constants equal the slider defaults, so Low looks like Custom before any slider
        // is moved.
        return mode.is("Low") ? 0.45f : height.getFloat();
    }

    public float getDrop() {
        return mode.is("Low") ? 0.35f : drop.getFloat();
    }

    /** Цвет пламени: белый с настраиваемой прозрачностью. */
    public int getTint() {
        float alpha = mode.is("Low") ? 0.6f : opacity.getFloat();
        // Opacity becomes a 0–255 alpha on white; Low's 0.6 rounds to 153.
        return ColorUtil.withAlpha(0xFFFFFFFF, Math.round(alpha * 255f));
    }

    @Override
    public String getHudSuffix() {
        return mode.get();
    }
}
