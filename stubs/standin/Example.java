// Stand-in for one short game session: the host's part and no more. Starts the client with a
// player in a world, runs the mod's entry point, then a resource reload, a join, ticks, a HUD and
// a world frame, the menu key twice through the keyboard's key handler, and the client stopping.
package standin;

import net.fabricmc.loader.api.FabricLoader;
import org.lwjgl.glfw.GLFW;

public final class Example {

    private Example() {
    }

    public static void main(String[] args) {
        Host host = Host.start();
        host.reload();
        host.join();
        host.ticks(3);
        host.hudFrame();
        host.worldFrame();
        host.press(GLFW.GLFW_KEY_RIGHT_SHIFT); // the menu key
        System.out.println("[SCREEN] " + screenName(host));
        host.hudFrame();
        host.press(GLFW.GLFW_KEY_RIGHT_SHIFT);
        System.out.println("[SCREEN] " + screenName(host));
        host.stop();
        System.out.println("[DONE] config in " + FabricLoader.getInstance().getConfigDir());
    }

    private static String screenName(Host host) {
        return host.client.field_1755 == null ? "none" : host.client.field_1755.getClass().getSimpleName();
    }
}
