// Stand-in for the game's shader program key (ShaderProgramKey, intermediary class_10156): config id, vertex format, defines.
package net.minecraft;

public record class_10156(class_2960 comp_3093, class_293 comp_3094, class_10149 comp_3095) {
}
