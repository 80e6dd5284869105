// Stand-in for the game's client (MinecraftClient, intermediary class_310): plain state, no rendering.
package net.minecraft;

import java.io.InputStream;
import java.util.function.Function;

public class class_310 {
    private static class_310 instance;

    // The game's public fields, by intermediary name. player and world stay null until the host sets them.
    public class_746 field_1724;
    public class_638 field_1687;
    public class_315 field_1690;
    public class_437 field_1755;
    public class_636 field_1761;
    public class_239 field_1765;
    public class_327 field_1772;
    public class_309 field_1774;
    public class_312 field_1729;
    public class_329 field_1705;
    public class_757 field_1773;
    public class_761 field_1769;
    public class_702 field_1713;

    // Plain fields the host and the tests set or read.
    public class_759 heldItemRenderer;
    public class_916 itemEntityRenderer;
    public class_1041 window;
    public class_1144 soundManager;
    public class_276 framebuffer;
    public class_9779 renderTickCounter;
    public class_10151 shaderLoader;
    public boolean singleplayer = true;
    public class_642 currentServer;
    public class_634 networkHandler;
    public int fps = 60;
    private static final Function<String, InputStream> DEFAULT_RESOURCES = path -> {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = class_310.class.getClassLoader();
        }
        return loader.getResourceAsStream(path);
    };
    /** Where assets are read from (path like "assets/ns/..."); a test may replace it to hide an asset. */
    public Function<String, InputStream> resources = DEFAULT_RESOURCES;

    public class_310() {
        instance = this;
        reset();
    }

    /** For the host: a fresh game state on the same client object, as a new game in this JVM. */
    public void reset() {
        field_1724 = null;
        field_1687 = null;
        field_1755 = null;
        field_1765 = null;
        singleplayer = true;
        currentServer = null;
        networkHandler = null;
        fps = 60;
        resources = DEFAULT_RESOURCES;
        window = new class_1041();
        field_1690 = new class_315();
        field_1772 = new class_327(this);
        field_1774 = new class_309(this);
        field_1729 = new class_312(this);
        field_1705 = new class_329(this);
        field_1773 = new class_757(this);
        field_1769 = new class_761();
        field_1713 = new class_702();
        field_1761 = new class_636();
        heldItemRenderer = new class_759();
        itemEntityRenderer = new class_916();
        soundManager = new class_1144();
        framebuffer = new class_6367(window.method_4489(), window.method_4506(), true);
        renderTickCounter = new class_9779.Fixed();
        shaderLoader = new class_10151(this);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** setScreen: the old screen's removed hook, then the switch, then the new screen's init. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        // A null screen stays null here, while the game shows its title screen instead when no
        // world is loaded.
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    public boolean method_1542() {
        return singleplayer;
    }

    public class_642 method_1558() {
        return currentServer;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public int method_47599() {
        return fps;
    }

    public class_9779 method_61966() {
        return renderTickCounter;
    }

    public class_10151 method_62887() {
        return shaderLoader;
    }

    /** doAttack (private in the game, public here so the host can call it): attacks the entity under the crosshair. */
    public boolean method_1536() {
        // Unlike the game, there is no attack cooldown check and no hand swing; only an entity hit
        // does anything.
        if (field_1765 instanceof class_3966 hit && field_1724 != null && field_1761 != null) {
            field_1761.method_2918(field_1724, hit.method_17782());
            return true;
        }
        return false;
    }

    /** hasOutline: no entity glows in the stand-in. */
    public boolean method_27022(class_1297 entity) {
        return false;
    }
}
