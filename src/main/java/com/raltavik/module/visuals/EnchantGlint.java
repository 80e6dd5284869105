/*
 * Keeps two values reached through mc.field_1690 (method_48581 for strength, method_48580 for
 * speed) matched to the module's sliders, and supplies a tint colour for the Neon and Rainbow
 * modes. onEnable records the original values once per enable cycle, and onTick re-applies the
 * slider values every tick. onDisable writes the recorded values back and clears captured, so the
 * next enable records them afresh.
 */
package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.util.ColorUtil;

public final class EnchantGlint extends Module {
    private final ModeSetting mode = add(new ModeSetting("Режим", "Как выглядит свечение", "Neon", "Vanilla", "Neon", "Rainbow", "Muted", "Off"));
    private final ColorSetting color = add((ColorSetting) new ColorSetting("Цвет", "Цвет свечения в режиме Neon", 0xFF2EE57A).visibleWhen(() -> true));
    private final SliderSetting strength = add(new SliderSetting("Интенсивность", "Насколько яркое свечение", 0.75, 0.0, 1.0, 0.05));
    private final SliderSetting speed = add(new SliderSetting("Скорость", "Скорость движения бликов", 0.5, 0.0, 1.0, 0.05));

    /**
     * These defaults match the slider defaults and are replaced when the originals are captured.
     */
    private double originalStrength = 0.75;
    private double originalSpeed = 0.5;
    private boolean captured;

    public EnchantGlint() {
        super("Enchant Glint", "Цвет и интенсивность свечения зачарований", Category.VISUALS);
    }

    @Override
    public void onEnable() {
        if (mc.field_1690 == null) return;
        // Capturing only while captured is false keeps a second onEnable, for example from onTick,
        // from recording values this module has already changed.
        if (!captured) {
            originalStrength = mc.field_1690.method_48581().method_41753();
            originalSpeed = mc.field_1690.method_48580().method_41753();
            captured = true;
        }
        applyOptions();
    }

    @Override
    public void onDisable() {
        // Restoring happens only after a successful capture. If the options were missing on enable
        // and on every tick since, nothing was recorded and nothing is written back.
        if (mc.field_1690 == null || !captured) return;
        mc.field_1690.method_48581().method_41748(originalStrength);
        mc.field_1690.method_48580().method_41748(originalSpeed);
        captured = false;
    }

    @Override
    public void onTick() {
        // An enable before the options existed captured nothing; the first tick with them does.
        if (!captured) onEnable();
        // On the tick that captures, applyOptions runs twice. The second run changes nothing
        // because of the tolerance checks.
        applyOptions();
    }

    private void applyOptions() {
        if (mc.field_1690 == null) return;
        try {
            // Off forces 0, and Muted caps the strength at 0.25 (slider 0.75 gives 0.25, slider
            // 0.1 stays 0.1). Every other mode uses the slider value unchanged.
            double targetStrength = mode.is("Off") ? 0.0 : mode.is("Muted") ? Math.min(strength.get(), 0.25) : strength.get();
            // The 0.001 tolerance skips the write when the current value already matches the
            // target, so steady ticks pass nothing to method_41748.
            if (Math.abs(mc.field_1690.method_48581().method_41753() - targetStrength) > 0.001) {
                mc.field_1690.method_48581().method_41748(targetStrength);
            }
            if (Math.abs(mc.field_1690.method_48580().method_41753() - speed.get()) > 0.001) {
                mc.field_1690.method_48580().method_41748(speed.get());
            }
        } catch (Exception ignored) {
        }
    }

    public boolean shouldTint() {
        // Only Neon and Rainbow ask for a tint, while Vanilla, Muted and Off keep the default
        // look.
        return isEnabled() && (mode.is("Neon") || mode.is("Rainbow"));
    }

    public int getTint() {
        if (mode.is("Rainbow")) return ColorUtil.rainbow(0.0F, 1.0F, 255);
        return color.getColor();
    }

    @Override
    public String getHudSuffix() {
        return mode.get();
    }
}
