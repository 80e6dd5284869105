// Stand-in for the game's fog parameters (Fog, intermediary class_9958): start, end, shape and colour.
package net.minecraft;

public record class_9958(float comp_3009, float comp_3010, class_6854 comp_3011, float comp_3012, float comp_3013,
                         float comp_3014, float comp_3015) {
}
