// Stand-in for the game's chat formatting codes (Formatting, intermediary class_124): a few colours and bold.
package net.minecraft;

public enum class_124 {
    field_1080(0xAAAAAA),   // GRAY
    field_1068(0xFFFFFF),   // WHITE
    field_1061(0xFF5555),   // RED
    field_1060(0x55FF55),   // GREEN
    field_1054(0xFFFF55),   // YELLOW
    field_1067(null);       // BOLD

    final Integer colorRgb;

    class_124(Integer colorRgb) {
        this.colorRgb = colorRgb;
    }
}
