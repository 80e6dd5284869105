/*
 * Keeps a zoom factor, current, that onRender2D eases each frame toward the level setting while
 * the bound key is held and toward 1 otherwise. getFovMultiplier turns that factor into its
 * reciprocal, and isActive reports whether it is still above 1. onTick reads the same factor to
 * scale mouse sensitivity, saving the original value once and restoring it when zoom ends;
 * onDisable resets the factor and restores sensitivity too. The module turns itself on through
 * setEnabledSilently in onPostInit.
 */
package com.raltavik.module.utils;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.KeybindSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.util.MathUtil;

import net.minecraft.class_332;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public final class Zoom extends Module {
    private final KeybindSetting key = add(new KeybindSetting("Клавиша", "Удерживайте для приближения", GLFW.GLFW_KEY_C));
    private final SliderSetting level = add(new SliderSetting("Уровень", "Во сколько раз приближать", 3.0, 1.2, 12.0, 0.1, false, "x"));
    private final SliderSetting smoothness = add(new SliderSetting("Плавность", "Скорость перехода — меньше значит мягче", 9.0, 2.0, 30.0, 0.5));
    private final BooleanSetting scrollAdjust = add(new BooleanSetting("Колесо", "Менять уровень колесом мыши", true));
    private final BooleanSetting reduceSensitivity = add(new BooleanSetting("Снизить чувствительность", "Плавнее вести прицел при зуме", true));

    /**
     * Zoom factor shared by rendering, sensitivity scaling and FOV queries; 1 means no zoom.
     */
    private float current = 1f;
    private double originalSensitivity = 0.5;
    private boolean sensitivityChanged;

    public Zoom() {
        super("Zoom", "Плавное приближение с колесом", Category.UTILS);
        setHidden(true);
    }

    @Override
    public void onPostInit() {
        setEnabledSilently(true);
    }

    public boolean isZooming() {
        return isEnabled() && key.isBound() && mc.field_1755 == null
                && class_3675.method_15987(mc.method_22683().method_4490(), key.getKey());
    }

    public float getFovMultiplier() {
        // Reciprocal of the factor, floored at 1 so the result never exceeds 1; a factor of 3
        // gives 0.333.
        return 1f / Math.max(1f, current);
    }

    public boolean isActive() {
        return current > 1.01f;
    }

    public boolean onScroll(double amount) {
        if (isZooming() && scrollAdjust.get()) {
            // Each scroll unit moves the level by 0.5, so an amount of 1.0 turns 3.0x into 3.5x;
            // true is returned only when the level was changed.
            level.setValue(level.get() + amount * 0.5);
            return true;
        }
        return false;
    }

    @Override
    public void onRender2D(class_332 context, float delta) {
        float target = isZooming() ? level.getFloat() : 1f;
        // Interpolate in log space so zooming in and out feel equally smooth
        float currentLog = (float) Math.log(Math.max(1f, current));
        float targetLog = (float) Math.log(Math.max(1f, target));
        float mixed = MathUtil.approach(currentLog, targetLog, smoothness.getFloat(), delta);
        current = (float) Math.exp(mixed);
        // Snaps to the target once within 0.004, so the factor settles exactly on 1 after release
        // instead of creeping toward it.
        if (Math.abs(current - target) < 0.004f) current = target;
    }

    @Override
    public void onTick() {
        if (!reduceSensitivity.get() || mc.field_1690 == null) return;
        boolean zooming = isActive();
        // The flag makes the original value get captured only on the first active tick; reading it
        // again later would capture the already reduced value and compound the reduction.
        if (zooming && !sensitivityChanged) {
            originalSensitivity = mc.field_1690.method_42495().method_41753();
            sensitivityChanged = true;
        }
        if (sensitivityChanged) {
            if (zooming) {
                // Sensitivity scales with 1/factor but never below 15%: an original 0.5 at factor
                // 4 gives 0.125, and at factor 10 it stays at 0.075.
                mc.field_1690.method_42495().method_41748(originalSensitivity * MathUtil.clamp(1.0 / current, 0.15, 1.0));
            } else {
                mc.field_1690.method_42495().method_41748(originalSensitivity);
                sensitivityChanged = false;
            }
        }
    }

    @Override
    public void onDisable() {
        current = 1f;
        if (sensitivityChanged && mc.field_1690 != null) {
            mc.field_1690.method_42495().method_41748(originalSensitivity);
            sensitivityChanged = false;
        }
    }
}
