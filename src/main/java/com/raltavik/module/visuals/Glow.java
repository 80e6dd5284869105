/*
 * Decides, for each entity, whether an outline is drawn and in which colour, using the module's
 * toggles, its range slider and three colour settings. shouldGlow rejects a disabled module, a
 * null entity, a null mc.field_1724 and mc.field_1724 itself, then checks range and then type.
 * getGlowColor does no filtering of its own, so it returns a colour for any entity passed to it.
 */
package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.util.Friends;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1657;

/** Контур сущностей: решает, кого подсвечивать и каким цветом. */
public final class Glow extends Module {

    private final BooleanSetting players = add(new BooleanSetting("Игроки", "Подсвечивать игроков", true));
    private final BooleanSetting hostiles = add(new BooleanSetting("Мобы", "Подсвечивать враждебных мобов", false));
    private final BooleanSetting items = add(new BooleanSetting("Предметы", "Подсвечивать дроп", false));
    private final SliderSetting distance = add(new SliderSetting("Дистанция", "Дальность свечения", 96, 8, 256, 1, true, "m"));
    private final ColorSetting enemyColor = add(new ColorSetting("Цвет врага", "Цвет контура противника", 0xFF2EE57A));
    private final ColorSetting friendColor = add(new ColorSetting("Цвет друга", "Цвет контура друга", 0xFF3FA9FF));
    private final ColorSetting mobColor = add(new ColorSetting("Цвет моба", "Цвет контура существа", 0xFFFF6B6B));

    public Glow() {
        super("Glow", "Контурная подсветка сущностей", Category.VISUALS);
    }

    public boolean shouldGlow(class_1297 entity) {
        if (!isEnabled() || entity == null || mc.field_1724 == null || entity == mc.field_1724) return false;
        // The slider value (8 to 256) is compared against the local player's distance to it.
        if (mc.field_1724.method_5739(entity) > distance.get()) return false;
        // Type checks run in this order, so an entity matching more than one class takes the first
        // branch; anything of none of the three types never glows.
        if (entity instanceof class_1657) return players.get();
        if (entity instanceof class_1542) return items.get();
        if (entity instanceof class_1588) return hostiles.get();
        return false;
    }

    /** Цвет без альфа-канала (RGB). */
    public int getGlowColor(class_1297 entity) {
        if (entity instanceof class_1657) {
            // Friends.isFriend picks between the two player colours; masking with 0xFFFFFF drops
            // the top byte, e.g. 0xFF3FA9FF becomes 0x3FA9FF.
            return (Friends.isFriend(entity) ? friendColor.getColor() : enemyColor.getColor()) & 0xFFFFFF;
        }
        if (entity instanceof class_1542) {
            // Items reuse the enemy colour rather than having one of their own.
            return enemyColor.getColor() & 0xFFFFFF;
        }
        // Every other entity falls through to the mob colour, including ones shouldGlow would
        // reject.
        return mobColor.getColor() & 0xFFFFFF;
    }
}
