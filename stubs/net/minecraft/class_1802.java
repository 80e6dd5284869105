// Stand-in for the game's item constants (Items, intermediary class_1802): the few items the mod and its tests name.
package net.minecraft;

public final class class_1802 {
    private class_1802() {
    }

    public static final class_1792 field_8162 = new class_1792("air", 0);                    // AIR
    public static final class_1792 field_8634 = new class_1792("ender_pearl", 0);            // ENDER_PEARL
    public static final class_1792 field_8288 = new class_1792("totem_of_undying", 0);       // TOTEM_OF_UNDYING
    public static final class_1792 field_8802 = new class_1792("diamond_sword", 1561);       // DIAMOND_SWORD
    public static final class_1792 field_8556 = new class_1792("diamond_axe", 1561);         // DIAMOND_AXE
    public static final class_1792 field_8058 = new class_1792("diamond_chestplate", 528);   // DIAMOND_CHESTPLATE
    public static final class_1792 field_8805 = new class_1792("diamond_helmet", 363);       // DIAMOND_HELMET
}
