/*
 * Turns GLFW key codes into short upper-case labels. A table is filled once in the static block.
 * getName checks that table first, then GLFW's own name for the key, and finally builds "KEY" plus
 * the code.
 */
package com.raltavik.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

/**
 * Short, readable labels for keybind keys ({@code INS}, {@code PGUP}, ...).
 */
public final class KeyNames {

    private static final Map<Integer, String> NAMES = new HashMap<>();

    static {
        // -1, GLFW's unknown-key code, shows as NONE.
        NAMES.put(-1, "NONE");
        NAMES.put(GLFW.GLFW_KEY_SPACE, "SPACE");
        NAMES.put(GLFW.GLFW_KEY_ESCAPE, "ESC");
        NAMES.put(GLFW.GLFW_KEY_ENTER, "ENTER");
        NAMES.put(GLFW.GLFW_KEY_TAB, "TAB");
        NAMES.put(GLFW.GLFW_KEY_BACKSPACE, "BACK");
        NAMES.put(GLFW.GLFW_KEY_INSERT, "INS");
        NAMES.put(GLFW.GLFW_KEY_DELETE, "DEL");
        NAMES.put(GLFW.GLFW_KEY_RIGHT, "RIGHT");
        NAMES.put(GLFW.GLFW_KEY_LEFT, "LEFT");
        NAMES.put(GLFW.GLFW_KEY_DOWN, "DOWN");
        NAMES.put(GLFW.GLFW_KEY_UP, "UP");
        NAMES.put(GLFW.GLFW_KEY_PAGE_UP, "PGUP");
        NAMES.put(GLFW.GLFW_KEY_PAGE_DOWN, "PGDN");
        NAMES.put(GLFW.GLFW_KEY_HOME, "HOME");
        NAMES.put(GLFW.GLFW_KEY_END, "END");
        NAMES.put(GLFW.GLFW_KEY_CAPS_LOCK, "CAPS");
        NAMES.put(GLFW.GLFW_KEY_LEFT_SHIFT, "LSHIFT");
        NAMES.put(GLFW.GLFW_KEY_RIGHT_SHIFT, "RSHIFT");
        NAMES.put(GLFW.GLFW_KEY_LEFT_CONTROL, "LCTRL");
        NAMES.put(GLFW.GLFW_KEY_RIGHT_CONTROL, "RCTRL");
        NAMES.put(GLFW.GLFW_KEY_LEFT_ALT, "LALT");
        NAMES.put(GLFW.GLFW_KEY_RIGHT_ALT, "RALT");
        NAMES.put(GLFW.GLFW_KEY_GRAVE_ACCENT, "`");
        NAMES.put(GLFW.GLFW_KEY_MINUS, "-");
        NAMES.put(GLFW.GLFW_KEY_EQUAL, "=");
        NAMES.put(GLFW.GLFW_KEY_LEFT_BRACKET, "[");
        NAMES.put(GLFW.GLFW_KEY_RIGHT_BRACKET, "]");
        NAMES.put(GLFW.GLFW_KEY_BACKSLASH, "\\");
        NAMES.put(GLFW.GLFW_KEY_SEMICOLON, ";");
        NAMES.put(GLFW.GLFW_KEY_APOSTROPHE, "'");
        NAMES.put(GLFW.GLFW_KEY_COMMA, ",");
        NAMES.put(GLFW.GLFW_KEY_PERIOD, ".");
        NAMES.put(GLFW.GLFW_KEY_SLASH, "/");

        // Relies on GLFW's digit and keypad-digit codes being consecutive: KP_0 + 3 gives NUM3.
        for (int i = 0; i <= 9; i++) {
            NAMES.put(GLFW.GLFW_KEY_0 + i, Integer.toString(i));
            NAMES.put(GLFW.GLFW_KEY_KP_0 + i, "NUM" + i);
        }
        // 25 labels, F1 through F25, again from consecutive codes.
        for (int i = 0; i < 25; i++) {
            NAMES.put(GLFW.GLFW_KEY_F1 + i, "F" + (i + 1));
        }
        // The letter codes run consecutively from A, so 'C' maps to GLFW_KEY_A + 2 with label "C".
        for (char c = 'A'; c <= 'Z'; c++) {
            NAMES.put(GLFW.GLFW_KEY_A + (c - 'A'), Character.toString(c));
        }
    }

    private KeyNames() {
    }

    public static String getName(int key) {
        String known = NAMES.get(key);
        if (known != null) {
            return known;
        }
        // Fall back to GLFW's own name for keys we didn't list.
        String glfwName = GLFW.glfwGetKeyName(key, 0);
        // With scancode 0, GLFW names the key by its code; it can return null for keys without a
        // printable name, and any name it gives is upper-cased.
        if (glfwName != null && !glfwName.isEmpty()) {
            return glfwName.toUpperCase(Locale.ROOT);
        }
        // For example, an unlisted code 999 with no GLFW name comes out as "KEY999".
        return "KEY" + key;
    }
}
