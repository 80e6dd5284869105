// Stand-in for the game's render layer (RenderLayer, intermediary class_1921): only a name.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_1921 {
    private static final Map<class_2960, class_1921> GUI_TEXTURED = new ConcurrentHashMap<>();

    /** The layer the fire overlay is drawn with. */
    public static final class_1921 FIRE_SCREEN_EFFECT = new class_1921("fire_screen_effect");

    public final String name;

    public class_1921(String name) {
        this.name = name;
    }

    /** getGuiTextured: one layer per texture id. */
    public static class_1921 method_62277(class_2960 texture) {
        return GUI_TEXTURED.computeIfAbsent(texture, id -> new class_1921("gui_textured[" + id + "]"));
    }

    @Override
    public String toString() {
        return name;
    }
}
