// Stand-in for the game's key binding (KeyBinding, intermediary class_304): a key or mouse-button code and a pressed flag.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** Every binding created, as the game's static key-to-binding table. */
    public static final List<class_304> ALL = new ArrayList<>();

    public final String translationKey;
    public int code;
    public final boolean mouse;
    private boolean pressed;

    public class_304(String translationKey, int code) {
        this(translationKey, code, false);
    }

    public class_304(String translationKey, int code, boolean mouse) {
        this.translationKey = translationKey;
        this.code = code;
        this.mouse = mouse;
        ALL.add(this);
    }

    /** matchesKey: a keyboard binding whose key code is keyCode. */
    public boolean method_1417(int keyCode, int scanCode) {
        // scanCode is ignored here; the game compares it when keyCode is the unknown key, -1.
        return !mouse && keyCode != -1 && code == keyCode;
    }

    public boolean method_1434() {
        return pressed;
    }

    /** setKeyPressed: keys (GLFW codes from 32 up) and mouse buttons (0-7) never share a code. */
    public static void method_1416(int code, boolean pressed) {
        for (class_304 binding : ALL) {
            if (binding.code == code) {
                binding.pressed = pressed;
            }
        }
    }

    @Override
    public String toString() {
        return translationKey + "(" + (mouse ? "mouse " : "key ") + code + ")";
    }
}
