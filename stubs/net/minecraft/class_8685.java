// Stand-in for the game's player skin textures (SkinTextures record, intermediary class_8685): the skin texture id only.
package net.minecraft;

public record class_8685(class_2960 comp_1626) {
}
