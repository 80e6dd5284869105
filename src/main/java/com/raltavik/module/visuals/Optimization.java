/*
 * Overrides five game options, reached through method_42475, method_42528, method_42534,
 * method_42435 and method_42517 on mc.field_1690, with values from its settings, and writes the
 * captured originals back on disable. onEnable captures the originals once per enabled period,
 * fills the settings from the chosen preset and writes them. onTick retries onEnable until a
 * capture has happened and rewrites the values every 20 ticks. onDisable restores the originals
 * and clears captured, so the next enable captures afresh.
 */
package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;

import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.class_5365;

public final class Optimization extends Module {

    private final ModeSetting preset = add(new ModeSetting("Пресет", "Набор значений для применения", "Balanced", "Balanced", "Performance", "Custom"));
    private final BooleanSetting reduceParticles = add(new BooleanSetting("Меньше частиц", "Снизить количество частиц", true));
    private final BooleanSetting disableClouds = add(new BooleanSetting("Без облаков", "Отключить облака", true));
    private final BooleanSetting disableShadows = add(new BooleanSetting("Без теней", "Отключить тени сущностей", true));
    private final SliderSetting entityDistance = add(new SliderSetting("Дальность сущностей", "Множитель дистанции прорисовки существ", 0.75, 0.5, 5.0, 0.05));
    private final BooleanSetting fastGraphics = add(new BooleanSetting("Быстрая графика", "Переключить графику в Fast", false));

    // исходные настройки игры, возвращаются при выключении модуля
    private class_4066 originalParticles = class_4066.field_18197;
    private class_4063 originalClouds = class_4063.field_18164;
    private class_5365 originalGraphics = class_5365.field_25428;
    private boolean originalShadows = true;
    private double originalEntityDistance = 1.0;
    /**
     * While true the originals are left alone, so a repeated onEnable cannot store the module's
     * own values as originals.
     */
    private boolean captured;

    public Optimization() {
        super("Optimization", "Безопасные оптимизации ради стабильного FPS", Category.VISUALS);
    }

    @Override
    public void onEnable() {
        // Without options nothing is captured here; the first tick that has them runs this again.
        if (mc.field_1690 == null) return;
        if (!captured) {
            originalParticles = mc.field_1690.method_42475().method_41753();
            originalClouds = mc.field_1690.method_42528().method_41753();
            originalGraphics = mc.field_1690.method_42534().method_41753();
            originalShadows = mc.field_1690.method_42435().method_41753();
            originalEntityDistance = mc.field_1690.method_42517().method_41753();
            captured = true;
        }
        // applyPreset runs before apply, so under Performance or Balanced the preset overwrites
        // the user's toggles on every enable; under Custom they are kept.
        applyPreset();
        apply();
    }

    @Override
    public void onDisable() {
        // Without a capture the originals still hold their field defaults, so nothing is written
        // back.
        if (mc.field_1690 == null || !captured) return;
        try {
            mc.field_1690.method_42475().method_41748(originalParticles);
            mc.field_1690.method_42528().method_41748(originalClouds);
            mc.field_1690.method_42534().method_41748(originalGraphics);
            mc.field_1690.method_42435().method_41748(originalShadows);
            mc.field_1690.method_42517().method_41748(originalEntityDistance);
        } catch (Exception ignored) {
        }
        // The flag is cleared even if a setter threw, since the exception is swallowed above.
        captured = false;
    }

    @Override
    public void onTick() {
        // Reapplies every 20 player ticks, which overrides changes made elsewhere to these
        // options while the module is enabled. Nothing is written before the originals are captured.
        if (!captured) onEnable();
        // Before mc.field_1724 exists, only the capture attempt above runs.
        if (mc.field_1724 != null && mc.field_1724.field_6012 % 20 == 0) {
            apply();
        }
    }

    private void applyPreset() {
        // Performance and Balanced differ only in fastGraphics and the distance multiplier, 0.5
        // against 0.75; Custom takes the default branch and changes nothing.
        switch (preset.get()) {
            case "Performance" -> {
                reduceParticles.setValue(true);
                disableClouds.setValue(true);
                disableShadows.setValue(true);
                fastGraphics.setValue(true);
                entityDistance.setValue(0.5);
            }
            case "Balanced" -> {
                reduceParticles.setValue(true);
                disableClouds.setValue(true);
                disableShadows.setValue(true);
                fastGraphics.setValue(false);
                entityDistance.setValue(0.75);
            }
            default -> {
            }
        }
    }

    private void apply() {
        if (mc.field_1690 == null || !isEnabled()) return;
        try {
            // With a toggle off, the captured original is written instead, so switching one toggle
            // off mid-session restores just that option.
            class_4066 particles = reduceParticles.get() ? class_4066.field_18198 : originalParticles;
            // Each option is written only when it differs from the current value, so the periodic
            // reapply writes nothing once everything matches.
            if (mc.field_1690.method_42475().method_41753() != particles) {
                mc.field_1690.method_42475().method_41748(particles);
            }
            class_4063 clouds = disableClouds.get() ? class_4063.field_18162 : originalClouds;
            if (mc.field_1690.method_42528().method_41753() != clouds) {
                mc.field_1690.method_42528().method_41748(clouds);
            }
            class_5365 graphics = fastGraphics.get() ? class_5365.field_25427 : originalGraphics;
            if (mc.field_1690.method_42534().method_41753() != graphics) {
                mc.field_1690.method_42534().method_41748(graphics);
            }
            // Shadows follow the toggle directly; unlike the other options, they do not fall back
            // to originalShadows.
            boolean shadows = !disableShadows.get();
            if (mc.field_1690.method_42435().method_41753() != shadows) {
                mc.field_1690.method_42435().method_41748(shadows);
            }
            // The doubles are compared with a 0.01 tolerance, so a current value of 0.755 against
            // a slider value of 0.75 is left as it is.
            if (Math.abs(mc.field_1690.method_42517().method_41753() - entityDistance.get()) > 0.01) {
                mc.field_1690.method_42517().method_41748(entityDistance.get());
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public String getHudSuffix() {
        return preset.get();
    }
}
