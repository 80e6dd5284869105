/*
 * Supplies a tilt rotation and a vertical offset for dropped items from two sliders, read through
 * getRotation and getSink. getRotation returns one shared mutable quaternion that is rebuilt only
 * when the tilt value changes.
 */
package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.SliderSetting;

import org.joml.Quaternionf;

public final class ItemPhysics extends Module {

    private final SliderSetting tilt = add(new SliderSetting("Наклон", "Насколько положить предмет", 90, 0, 90, 5, true, "°"));
    private final SliderSetting sink = add(new SliderSetting("Высота", "Насколько опустить предмет к земле", 0.06, -0.1, 0.25, 0.01));

    private final Quaternionf rotation = new Quaternionf();
    /**
     * NaN equals no value, so the first getRotation call always builds the rotation.
     */
    private float builtFor = Float.NaN;

    public ItemPhysics() {
        super("Item Physics", "Выброшенные предметы лежат на земле", Category.VISUALS);
    }

    public float getSink() {
        return sink.getFloat();
    }

    /** Кватернион пересобирается только при смене угла наклона. */
    public Quaternionf getRotation() {
        float degrees = tilt.getFloat();
        if (builtFor != degrees) {
            builtFor = degrees;
            // identity() resets first, so the angle is absolute instead of stacking on the
            // previous one; 90 gives a quarter turn about X.
            rotation.identity().rotateX((float) Math.toRadians(degrees));
        }
        return rotation;
    }

    @Override
    public String getHudSuffix() {
        return Math.round(tilt.getFloat()) + "°";
    }
}
