/*
 * Holds separate offset, rotation and scale settings for the item in each arm and applies them to
 * a class_4587 when apply is called. apply chooses the right or left group of settings by
 * comparing arm with class_1306.field_6183. It then passes the offsets to method_22904, a Z-axis
 * quaternion to method_22907 and a uniform scale to method_22905, in that order. getSwingScale and
 * shouldSkipEquipAnimation only return their settings. The only state besides the settings is one
 * reused quaternion.
 */
package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.SliderSetting;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_4587;

import org.joml.Quaternionf;

public final class Viewmodel extends Module {

    private final SliderSetting rightX =
            add(new SliderSetting("Правая: X", "Сдвиг предмета в правой руке", 0.0, -1.5, 1.5, 0.05));
    private final SliderSetting rightY =
            add(new SliderSetting("Правая: Y", "Высота предмета в правой руке", 0.0, -1.5, 1.5, 0.05));
    private final SliderSetting rightZ =
            add(new SliderSetting("Правая: Z", "Глубина предмета в правой руке", 0.0, -1.5, 1.5, 0.05));
    private final SliderSetting rightScale =
            add(new SliderSetting("Правая: масштаб", "Размер предмета в правой руке", 1.0, 0.3, 2.5, 0.05));
    private final SliderSetting rightRotation =
            add(new SliderSetting("Правая: поворот", "Поворот предмета вокруг оси Z", 0.0, -180.0, 180.0, 1.0, true, "°"));

    private final SliderSetting leftX =
            add(new SliderSetting("Левая: X", "Сдвиг предмета в левой руке", 0.0, -1.5, 1.5, 0.05));
    private final SliderSetting leftY =
            add(new SliderSetting("Левая: Y", "Высота предмета в левой руке", 0.0, -1.5, 1.5, 0.05));
    private final SliderSetting leftZ =
            add(new SliderSetting("Левая: Z", "Глубина предмета в левой руке", 0.0, -1.5, 1.5, 0.05));
    private final SliderSetting leftScale =
            add(new SliderSetting("Левая: масштаб", "Размер предмета в левой руке", 1.0, 0.3, 2.5, 0.05));
    private final SliderSetting leftRotation =
            add(new SliderSetting("Левая: поворот", "Поворот предмета вокруг оси Z", 0.0, -180.0, 180.0, 1.0, true, "°"));

    private final SliderSetting swing =
            add(new SliderSetting("Сила взмаха", "0 полностью отключает анимацию взмаха", 1.0, 0.0, 1.0, 0.05));
    private final BooleanSetting disableEquipAnimation =
            add(new BooleanSetting("Без анимации смены", "Убрать подъём предмета при смене слота", false));

    /**
     * Reset with identity() before each use, so rotations from earlier calls never build up in it.
     */
    private final Quaternionf rotation = new Quaternionf();

    public Viewmodel() {
        super("Viewmodel", "Позиция, поворот и масштаб предмета в руке", Category.VISUALS);
    }

    public void apply(class_4587 matrices, class_1268 hand, class_1306 arm) {
        // Any arm value other than class_1306.field_6183 falls through to the left-hand settings.
        boolean right = arm == class_1306.field_6183;
        double x = right ? rightX.get() : leftX.get();
        double y = right ? rightY.get() : leftY.get();
        double z = right ? rightZ.get() : leftZ.get();
        float scale = (float) (right ? rightScale.get() : leftScale.get());
        float angle = (float) (right ? rightRotation.get() : leftRotation.get());

        matrices.method_22904(x, y, z);
        // Angles within 0.01 degrees and scales within 0.001 of 1 count as unchanged and add no
        // call, so the defaults of 0 and 1 leave only the offset call.
        if (Math.abs(angle) > 0.01f) {
            // The setting is in degrees, so a value of 90 becomes π/2 radians before rotateZ.
            matrices.method_22907(rotation.identity().rotateZ((float) Math.toRadians(angle)));
        }
        if (Math.abs(scale - 1.0f) > 0.001f) {
            matrices.method_22905(scale, scale, scale);
        }
    }

    /**
     * Ranges from 0 to 1 in steps of 0.05.
     */
    public float getSwingScale() {
        return swing.getFloat();
    }

    /**
     * Mirrors the checkbox directly, with no other condition.
     */
    public boolean shouldSkipEquipAnimation() {
        return disableEquipAnimation.get();
    }
}
