// Stand-in for the game's biome (Biome, intermediary class_1959): an opaque value held by a registry entry.
package net.minecraft;

public final class class_1959 {
}
