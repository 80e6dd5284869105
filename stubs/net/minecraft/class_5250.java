// Stand-in for the game's mutable text (MutableText, intermediary class_5250): a literal, a style and appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String literal;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal) {
        this.literal = literal == null ? "" : literal;
    }

    /** The text of this part alone, without siblings. */
    public String literal() {
        return literal;
    }

    public class_5250 method_10862(class_2583 style) {
        // Null becomes the empty style, unlike the game's MutableText, which stores null.
        this.style = style == null ? class_2583.field_24360 : style;
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.style = style.withFormatting(formatting);
        return this;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return Collections.unmodifiableList(siblings);
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal);
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public String toString() {
        // Plain string here, unlike the game's MutableText, which also prints style and siblings.
        return getString();
    }
}
