// Stand-in for the game's text renderer (TextRenderer, intermediary class_327): widths follow the text length; draws nothing.
package net.minecraft;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class class_327 {
    /** Width of one character in the default font, and in a loaded resource font. */
    public static final int DEFAULT_CHAR_WIDTH = 6;
    public static final int FONT_CHAR_WIDTH = 5;

    private final class_310 client;
    private final Map<class_2960, Boolean> fontLoaded = new HashMap<>();
    private Function<String, InputStream> checkedWith;

    public class_327(class_310 client) {
        this.client = client;
    }

    /** getWidth(String), in the default font. */
    public int method_1727(String text) {
        // Every character has one fixed width; the game adds up each glyph's own advance, so
        // narrow and wide letters differ.
        return text == null ? 0 : text.length() * DEFAULT_CHAR_WIDTH;
    }

    /** getWidth: each part by its own font; a font whose definition cannot be read measures empty. */
    public int method_27525(class_5348 text) {
        if (text instanceof class_2561 t) {
            return width(t, class_2583.field_24360);
        }
        return text == null ? 0 : method_1727(text.getString());
    }

    private int width(class_2561 text, class_2583 parentStyle) {
        class_2583 style = text.method_10866().withParent(parentStyle);
        String own = text instanceof class_5250 m ? m.literal() : text.getString();
        int width = own.length() * charWidth(style.method_27708());
        if (text instanceof class_5250) {
            for (class_2561 sibling : text.method_10855()) {
                width += width(sibling, style);
            }
        }
        return width;
    }

    private int charWidth(class_2960 font) {
        if (font == null || font.equals(class_2960.method_60655("minecraft", "default"))) {
            return DEFAULT_CHAR_WIDTH;
        }
        return isFontLoaded(font) ? FONT_CHAR_WIDTH : 0;
    }

    /** A font is loaded when assets/<namespace>/font/<path>.json is readable (re-checked when the resources change). */
    private boolean isFontLoaded(class_2960 font) {
        Function<String, InputStream> resources = client == null ? null : client.resources;
        if (resources != checkedWith) {
            fontLoaded.clear();
            checkedWith = resources;
        }
        return fontLoaded.computeIfAbsent(font, id -> {
            if (resources == null) {
                return false;
            }
            try (InputStream in = resources.apply("assets/" + id.method_12836() + "/font/" + id.method_12832() + ".json")) {
                return in != null;
            } catch (Exception e) {
                return false;
            }
        });
    }
}
