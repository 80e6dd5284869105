// Stand-in for the game's keyboard handler (Keyboard, intermediary class_309): key events to screen or bindings, and a clipboard.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_309 {
    private final class_310 client;
    private String clipboard = "";

    public class_309(class_310 client) {
        this.client = client;
    }

    /** onKey. action: 0 release, 1 press, 2 repeat. */
    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        class_1041 w = client.method_22683();
        if (window != w.method_4490()) {
            return;
        }
        if (action == 0) {
            w.heldKeys.remove(key);
        } else {
            w.heldKeys.add(key);
        }
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (action != 0) {
                screen.method_25404(key, scancode, modifiers);
            } else {
                class_304.method_1416(key, false);
            }
            return;
        }
        class_304.method_1416(key, action != 0);
        if (action == 1 && key == GLFW.GLFW_KEY_F1 && client.field_1690 != null) {
            client.field_1690.field_1842 = !client.field_1690.field_1842;
        }
    }

    /** onChar: a typed character goes to the open screen. */
    public void method_1457(long window, int codePoint, int modifiers) {
        if (window != client.method_22683().method_4490() || client.field_1755 == null) {
            return;
        }
        for (char c : Character.toChars(codePoint)) {
            client.field_1755.method_25400(c, modifiers);
        }
    }

    /**
     * This stub keeps the text in a field instead of the system clipboard, which the game reaches
     * through GLFW.
     */
    public void method_1455(String text) {
        clipboard = text == null ? "" : text;
    }

    public String method_1460() {
        return clipboard;
    }
}
