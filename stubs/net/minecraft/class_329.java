// Stand-in for the game's in-game HUD (InGameHud, intermediary class_329): the chat HUD and a plain crosshair.
package net.minecraft;

public class class_329 {
    private final class_310 client;
    private final class_338 chatHud;
    /** How many times the vanilla crosshair body ran. */
    public int crosshairDraws;

    public class_329(class_310 client) {
        this.client = client;
        this.chatHud = new class_338();
    }

    /** getChatHud */
    public class_338 method_1743() {
        return chatHud;
    }

    /** renderCrosshair: a plain plus at the centre of the screen. */
    public void method_1736(class_332 context, class_9779 tickCounter) {
        crosshairDraws++;
        int cx = client.method_22683().method_4486() / 2;
        int cy = client.method_22683().method_4502() / 2;
        // Two fills instead of the game's crosshair sprite; perspective and options are not
        // checked.
        context.method_25294(cx - 4, cy, cx + 5, cy + 1, 0xFFFFFFFF);
        context.method_25294(cx, cy - 4, cx + 1, cy + 5, 0xFFFFFFFF);
    }
}
