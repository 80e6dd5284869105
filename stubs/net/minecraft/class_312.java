// Stand-in for the game's mouse handler (Mouse, intermediary class_312): buttons, scroll and cursor moves to screen, bindings or hotbar.
package net.minecraft;

public class class_312 {
    private final class_310 client;
    /** Cursor position in window pixels, as in the game; screens get it divided by the window's scale factor. */
    public double x;
    public double y;

    public class_312(class_310 client) {
        this.client = client;
    }

    private double scaled(double v) {
        return v / client.method_22683().method_4495();
    }

    /** onMouseButton. action: 0 release, 1 press. */
    public void method_1601(long window, int button, int action, int mods) {
        if (window != client.method_22683().method_4490()) {
            return;
        }
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (action == 1) {
                screen.method_25402(scaled(x), scaled(y), button);
            } else {
                class_304.method_1416(button, false);
                screen.method_25406(scaled(x), scaled(y), button);
            }
            return;
        }
        class_304.method_1416(button, action == 1);
    }

    /** onMouseScroll: the screen gets it, or else the hotbar selection moves. */
    public void method_1598(long window, double horizontal, double vertical) {
        if (window != client.method_22683().method_4490()) {
            return;
        }
        class_437 screen = client.field_1755;
        if (screen != null) {
            screen.method_25401(scaled(x), scaled(y), horizontal, vertical);
            return;
        }
        if (client.field_1724 != null && vertical != 0) {
            class_1661 inventory = client.field_1724.method_31548();
            // One slot per event whatever the amount; the game scales by wheel sensitivity and
            // adds up fractional scrolls.
            inventory.field_7545 = Math.floorMod(inventory.field_7545 - (int) Math.signum(vertical), 9);
        }
    }

}
