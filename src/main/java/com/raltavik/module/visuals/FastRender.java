package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.SliderSetting;

import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.class_6597;

public final class FastRender extends Module {
    private final SliderSetting speedThreshold = add(new SliderSetting("Порог скорости", "С какой скорости включается режим", 0.55, 0.20, 2.0, 0.05, false, " b/t"));
    private final BooleanSetting nearbyChunks = add(new BooleanSetting("Приоритет ближних чанков", "Строить сначала чанки вокруг игрока", true));
    private final BooleanSetting cutParticles = add(new BooleanSetting("Резать частицы", "Минимум частиц во время полёта", true));
    private final BooleanSetting cutClouds = add(new BooleanSetting("Убирать облака", "Отключать облака во время полёта", true));
    private final SliderSetting holdTicks = add(new SliderSetting("Удержание", "Сколько тиков держать режим после остановки", 40.0, 5.0, 200.0, 5.0, true, "t"));
    private class_6597 originalMode = class_6597.field_34788;
    private class_4066 originalParticles = class_4066.field_18197;
    private class_4063 originalClouds = class_4063.field_18164;
    private boolean boosting;
    private int remaining;

    public FastRender() { super("Fast Render", "Сглаживает просадки при быстром перемещении", Category.VISUALS); }
    @Override public void onDisable() { restore(); }

    @Override
    public void onTick() {
        if (!inGame() || mc.field_1690 == null) return;
        double speed = mc.field_1724.method_18798().method_37267() + Math.abs(mc.field_1724.method_18798().field_1351) * 0.50;
        if (speed >= speedThreshold.get()) remaining = holdTicks.getInt();
        else if (remaining > 0) remaining--;
        boolean shouldBoost = remaining > 0;
        if (shouldBoost && !boosting) {
            capture(); boost(); boosting = true;
        } else if (!shouldBoost && boosting) restore();
    }

    private void capture() {
        originalMode = mc.field_1690.method_41798().method_41753();
        originalParticles = mc.field_1690.method_42475().method_41753();
        originalClouds = mc.field_1690.method_42528().method_41753();
    }

    private void boost() {
        try {
            if (nearbyChunks.get()) mc.field_1690.method_41798().method_41748(class_6597.field_34790);
            if (cutParticles.get()) mc.field_1690.method_42475().method_41748(class_4066.field_18199);
            if (cutClouds.get()) mc.field_1690.method_42528().method_41748(class_4063.field_18162);
        } catch (Exception ignored) {}
    }

    private void restore() {
        if (!boosting || mc.field_1690 == null) { boosting = false; return; }
        try {
            mc.field_1690.method_41798().method_41748(originalMode);
            mc.field_1690.method_42475().method_41748(originalParticles);
            mc.field_1690.method_42528().method_41748(originalClouds);
        } catch (Exception ignored) {}
        boosting = false;
        remaining = 0;
    }

    @Override public String getHudSuffix() { return boosting ? "active" : null; }
}
