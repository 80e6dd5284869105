// Stand-in for the game's graphics option (GraphicsMode, intermediary class_5365).
package net.minecraft;

public enum class_5365 {
    field_25427,   // FAST
    field_25428,   // FANCY
    field_25429    // FABULOUS
}
