// Stand-in for the game's living entity (LivingEntity, intermediary class_1309): health, equipment and effects as plain state.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Living-entity state kept in plain fields here, with no attributes, data tracker or events behind
 * it.
 */
public abstract class class_1309 extends class_1297 {
    private float maxHealth = 20.0f;
    private float health = 20.0f;
    private float absorption;
    /** isBlocking value (raising a shield). */
    public boolean blocking;
    /** getMainArm value (right-handed by default). */
    public class_1306 mainArm = class_1306.field_6183;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final List<class_1293> effects = new ArrayList<>();

    /** headYaw, bodyYaw, prevBodyYaw. */
    public float field_6241;
    public float field_6283;
    public float field_6220;

    protected class_1309(class_1937 world) {
        super(world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        field_6220 = field_6283;
    }

    public float method_6032() {
        return health;
    }

    /** setHealth, kept within 0..max health. */
    public void method_6033(float health) {
        this.health = class_3532.method_15363(health, 0.0f, maxHealth);
    }

    /**
     * Always 20 in this stub, where the game reads the max-health attribute.
     */
    public float method_6063() {
        return maxHealth;
    }

    public float method_6067() {
        return absorption;
    }

    public boolean method_29504() {
        return health <= 0.0f;
    }

    @Override
    public boolean method_5805() {
        return !method_31481() && health > 0.0f;
    }

    public boolean method_6039() {
        return blocking;
    }

    public class_1306 method_6068() {
        return mainArm;
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    public Collection<class_1293> method_6026() {
        return effects;
    }

    /** addStatusEffect: replaces an effect of the same type. */
    public boolean method_6092(class_1293 effect) {
        // Drops any effect of the same type and always returns true, where the game merges with
        // the existing effect and can refuse it.
        effects.removeIf(e -> e.method_5579().comp_349() == effect.method_5579().comp_349());
        effects.add(effect);
        return true;
    }

    /** jump (mixin target): upward velocity, off the ground. */
    public void method_6043() {
        class_243 v = method_18798();
        method_18799(new class_243(v.field_1352, 0.42, v.field_1350));
        method_24830(false);
    }
}
