// Stand-in for the game's input helper (InputUtil, intermediary class_3675): key state read from the stand-in window.
package net.minecraft;

public class class_3675 {
    private class_3675() {
    }

    public static boolean method_15987(long handle, int key) {
        class_310 client = class_310.method_1551();
        if (client == null || client.method_22683() == null) {
            return false;
        }
        class_1041 window = client.method_22683();
        return window.method_4490() == handle && window.isKeyDown(key);
    }
}
