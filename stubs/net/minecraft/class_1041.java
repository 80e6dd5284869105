// Stand-in for the game's window (Window, intermediary class_1041): fixed sizes and the set of held keys; no real window.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_1041 {
    public long handle = 1L;
    /**
     * Fixed sizes here; the game reads them from GLFW.
     */
    public int framebufferWidth = 1920;
    public int framebufferHeight = 1080;
    public int scaledWidth = 960;
    public int scaledHeight = 540;
    public double scaleFactor = 2.0;
    /** GLFW key codes currently held down, kept by the keyboard handler. */
    public final Set<Integer> heldKeys = new HashSet<>();

    public long method_4490() {
        return handle;
    }

    public int method_4486() {
        return scaledWidth;
    }

    public int method_4502() {
        return scaledHeight;
    }

    public double method_4495() {
        return scaleFactor;
    }

    public int method_4489() {
        return framebufferWidth;
    }

    public int method_4506() {
        return framebufferHeight;
    }

    public boolean isKeyDown(int key) {
        return heldKeys.contains(key);
    }
}
