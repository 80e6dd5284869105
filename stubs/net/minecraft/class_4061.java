// Stand-in for the game's attack indicator option (AttackIndicator, intermediary class_4061).
package net.minecraft;

public enum class_4061 {
    field_18151,   // OFF
    field_18152,   // CROSSHAIR
    field_18153    // HOTBAR
}
