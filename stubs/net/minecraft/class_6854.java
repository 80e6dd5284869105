// Stand-in for the game's fog shape (FogShape, intermediary class_6854).
package net.minecraft;

public enum class_6854 {
    field_36350,   // SPHERE
    field_36351    // CYLINDER
}
