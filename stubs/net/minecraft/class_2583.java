// Stand-in for the game's text style (Style, intermediary class_2583): immutable colour, bold and font.
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final class_2960 font;

    private class_2583(Integer color, Boolean bold, class_2960 font) {
        this.color = color;
        this.bold = bold;
        this.font = font;
    }

    /** withColor(rgb) */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF, bold, font);
    }

    /** withBold */
    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, font);
    }

    /** withFont */
    public class_2583 method_27704(class_2960 font) {
        return new class_2583(color, bold, font);
    }

    /** getFont: null means the default font. */
    public class_2960 method_27708() {
        return font;
    }

    class_2583 withFormatting(class_124 formatting) {
        if (formatting == null) {
            return this;
        }
        if (formatting.colorRgb != null) {
            return new class_2583(formatting.colorRgb, bold, font);
        }
        if (formatting == class_124.field_1067) {
            return new class_2583(color, true, font);
        }
        return this;
    }

    /** This style with unset parts taken from the parent, as a sibling inherits from its parent. */
    public class_2583 withParent(class_2583 parent) {
        if (parent == null) {
            return this;
        }
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                font != null ? font : parent.font);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(font, s.font);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, font);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? null : String.format("#%06X", color)) + ", bold=" + bold + ", font=" + font + "}";
    }
}
