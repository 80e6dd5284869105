package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.mixin.SimpleOptionAccessor;
import com.raltavik.util.MathUtil;

public final class Fullbright extends Module {
    private final SliderSetting level = add(new SliderSetting("Яркость", "Целевое значение гаммы", 10.0, 1.0, 20.0, 0.5));
    private final BooleanSetting smooth = add(new BooleanSetting("Плавно", "Плавно поднимать и опускать яркость", true));
    private double original = 0.5, current = 0.5;
    private boolean captured;

    public Fullbright() { super("Fullbright", "Максимальная яркость без ресурспаков", Category.VISUALS); }

    @Override
    public void onEnable() {
        if (mc.field_1690 == null) return;
        if (!captured) { original = mc.field_1690.method_42473().method_41753(); captured = true; }
        current = mc.field_1690.method_42473().method_41753();
        if (!smooth.get()) apply(level.get());
    }

    @Override
    public void onDisable() {
        if (mc.field_1690 != null && captured) { apply(original); captured = false; }
    }

    @Override
    public void onTick() {
        if (mc.field_1690 == null) return;
        // An enable before the options existed captured nothing; the first tick with them does.
        if (!captured) onEnable();
        double target = level.get();
        if (smooth.get()) {
            current = MathUtil.lerp(current, target, 0.15);
            if (Math.abs(target - current) < 0.02) current = target;
            apply(current);
        } else {
            apply(target);
        }
    }

    private void apply(double value) {
        try {
            ((SimpleOptionAccessor) (Object) mc.field_1690.method_42473()).raltavik$setValue(value);
        } catch (Throwable ignored) {
            // Запасной путь через обычный сеттер, не выше 1.0
            try { mc.field_1690.method_42473().method_41748(Math.min(1.0, value)); } catch (Exception ignored2) {}
        }
    }

    @Override
    public String getHudSuffix() { return Integer.toString(level.getInt()); }
}
