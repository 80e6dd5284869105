package com.raltavik.util;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_640;

/**
 * Questions about the player that several modules and widgets ask: armour, durability, health,
 * totems, facing and ping.
 */
public final class PlayerUtil {

    /**
     * The four armour slots, head to feet. Widgets that give each slot a fixed cell rely on this
     * order, and the hands are left out on purpose: callers add the held item themselves.
     */
    public static final class_1304[] ARMOR_SLOTS = {
            class_1304.field_6169,
            class_1304.field_6174,
            class_1304.field_6172,
            class_1304.field_6166
    };

    /**
     * Compass labels for the eight 45° sectors, starting at yaw 0. Minecraft's yaw 0 looks south
     * (+Z) and grows clockwise seen from above: 90 is west, 180 north, 270 east. The four main
     * directions carry the axis they run along, as the debug screen shows it.
     */
    private static final String[] DIRECTIONS = {
            "Ю +Z", "ЮЗ", "З -X", "СЗ", "С -Z", "СВ", "В +X", "ЮВ"
    };

    /** Main inventory indexes 0..35: the hotbar is 0..8, the rest 9..35. */
    private static final int MAIN_SIZE = 36;

    private PlayerUtil() {
    }

    /**
     * The share of durability left, 0..1: a fresh item is 1, one use from breaking is near 0.
     * Empty stacks and items that cannot take damage report 1, so callers may ask before checking
     * whether the item is damageable.
     */
    public static float durability(class_1799 stack) {
        // The null test comes first, so a null stack never reaches a method call.
        if (stack == null || stack.method_7960() || !stack.method_7963()) {
            return 1f;
        }
        int max = stack.method_7936();
        // A non-positive maximum would divide by zero or flip the sign, so it reports full
        // durability.
        if (max <= 0) {
            return 1f;
        }
        float left = (max - stack.method_7919()) / (float) max;
        // Clamped, so damage beyond the maximum cannot give a negative share.
        return Math.max(0f, Math.min(1f, left));
    }

    /** The direction the yaw looks toward, e.g. "С -Z" for north. Any yaw works, even past ±360. */
    public static String facing(float yaw) {
        // Each label covers 22.5° on either side of its direction, so yaw 20 still reads south.
        int sector = Math.round(yaw / 45f);
        // floorMod keeps the index in 0..7 for negative sectors: yaw -90 gives sector -2, which
        // maps to 6, "В +X". Yaw 360 gives sector 8, which is south again.
        return DIRECTIONS[Math.floorMod(sector, DIRECTIONS.length)];
    }

    /**
     * The round trip to the server in milliseconds, as the server reports it in the player list.
     * 0 in singleplayer (the integrated server's figure means nothing) and while it is not known.
     */
    public static int ping() {
        class_310 client = class_310.method_1551();
        // These checks come before the lookup, so a missing player or connection gives 0 instead
        // of a failed call.
        if (client.method_1542() || client.field_1724 == null || client.method_1562() == null) {
            return 0;
        }
        class_640 entry = client.method_1562().method_2871(client.field_1724.method_5667());
        // A negative reported value reads as 0.
        return entry == null ? 0 : Math.max(0, entry.method_2959());
    }

    /** Health plus absorption, i.e. counting golden hearts as health. */
    public static float totalHealth(class_1657 player) {
        return player.method_6032() + player.method_6067();
    }

    public static boolean isTotem(class_1799 stack) {
        return stack != null && !stack.method_7960() && stack.method_31574(class_1802.field_8288);
    }

    /**
     * The inventory index of a totem in the main inventory (0..35), or -1 when there is none.
     * Armour and the off-hand are not searched: a totem in the off-hand is already where it
     * belongs. The lowest index wins, so a hotbar totem is taken before one in the backpack.
     */
    public static int findTotemSlot(class_1657 player) {
        class_1661 inventory = player.method_31548();
        // Capped at 36, so armour and off-hand indexes are never searched, and a smaller inventory
        // is not read past its end.
        int size = Math.min(MAIN_SIZE, inventory.method_5439());
        for (int i = 0; i < size; i++) {
            if (isTotem(inventory.method_5438(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps an inventory index to the slot id of the player's own screen handler, the id a click
     * must name. The handler lists crafting output and grid (0..4), armour head to feet (5..8),
     * the backpack (9..35), the hotbar (36..44) and the off-hand (45). Indexes outside the
     * inventory give -1.
     */
    public static int toScreenSlot(int inventorySlot) {
        if (inventorySlot >= 0 && inventorySlot < 9) {
            // Hotbar 0..8 maps to 36..44, e.g. index 0 gives slot 36.
            return inventorySlot + 36;
        }
        if (inventorySlot >= 9 && inventorySlot < MAIN_SIZE) {
            return inventorySlot;
        }
        // Armour indexes run feet (36) to head (39), the handler's slots head (5) to feet (8).
        if (inventorySlot >= 36 && inventorySlot <= 39) {
            // 44 − index turns 36 into 8 and 39 into 5.
            return 44 - inventorySlot;
        }
        if (inventorySlot == 40) {
            // Index 40 is the off-hand, the handler's last slot.
            return 45;
        }
        return -1;
    }
}
