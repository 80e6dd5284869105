// Stand-in for the game's options (GameOptions, intermediary class_315): key bindings and options with vanilla defaults.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Options begin at the values below in this stub and are never read from or written to
 * options.txt, unlike the game, whose options load that file when they are built.
 */
public class class_315 {
    public boolean field_1842;

    /**
     * This stub creates only these ten bindings, each added to the shared binding list; the game's
     * options create many more, such as inventory, chat and the hotbar slots.
     */
    public final class_304 field_1835 = new class_304("key.screenshot", GLFW.GLFW_KEY_F2);
    public final class_304 field_1894 = new class_304("key.forward", GLFW.GLFW_KEY_W);
    public final class_304 field_1913 = new class_304("key.left", GLFW.GLFW_KEY_A);
    public final class_304 field_1881 = new class_304("key.back", GLFW.GLFW_KEY_S);
    public final class_304 field_1849 = new class_304("key.right", GLFW.GLFW_KEY_D);
    public final class_304 field_1886 = new class_304("key.attack", GLFW.GLFW_MOUSE_BUTTON_LEFT, true);
    public final class_304 field_1904 = new class_304("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT, true);
    public final class_304 field_1903 = new class_304("key.jump", GLFW.GLFW_KEY_SPACE);
    public final class_304 field_1832 = new class_304("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT);
    public final class_304 field_1867 = new class_304("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL);

    private final class_7172<Double> gamma = class_7172.range("options.gamma", 0.5, 0.0, 1.0);
    private final class_7172<Double> glintStrength = class_7172.range("options.glintStrength", 0.75, 0.0, 1.0);
    private final class_7172<Double> glintSpeed = class_7172.range("options.glintSpeed", 0.5, 0.0, 1.0);
    private final class_7172<class_4066> particles = new class_7172<>("options.particles", class_4066.field_18197);
    private final class_7172<class_4063> clouds = new class_7172<>("options.renderClouds", class_4063.field_18164);
    private final class_7172<class_5365> graphics = new class_7172<>("options.graphics", class_5365.field_25428);
    private final class_7172<Boolean> entityShadows = new class_7172<>("options.entityShadows", true);
    private final class_7172<Double> entityDistance = class_7172.range("options.entityDistanceScaling", 1.0, 0.5, 5.0);
    private final class_7172<class_6597> chunkBuilder = new class_7172<>("options.prioritizeChunkUpdates", class_6597.field_34788);
    private final class_7172<class_4061> attackIndicator = new class_7172<>("options.attackIndicator", class_4061.field_18152);
    private final class_7172<Double> damageTilt = class_7172.range("options.damageTiltStrength", 1.0, 0.0, 1.0);
    private final class_7172<Double> distortion = class_7172.range("options.screenEffectScale", 1.0, 0.0, 1.0);
    private final class_7172<Integer> menuBlur = class_7172.range("options.accessibility.menu_background_blurriness", 5, 0, 10);
    private final class_7172<Boolean> bobView = new class_7172<>("options.viewBobbing", true);
    private final class_7172<Double> sensitivity = class_7172.range("options.sensitivity", 0.5, 0.0, 1.0);
    private final class_7172<Integer> fov = class_7172.range("options.fov", 70, 30, 110);

    private class_5498 perspective = class_5498.field_26664;

    public class_7172<Double> method_42473() {
        return gamma;
    }

    public class_7172<Double> method_48581() {
        return glintStrength;
    }

    public class_7172<Double> method_48580() {
        return glintSpeed;
    }

    public class_7172<class_4066> method_42475() {
        return particles;
    }

    public class_7172<class_4063> method_42528() {
        return clouds;
    }

    public class_7172<class_5365> method_42534() {
        return graphics;
    }

    public class_7172<Boolean> method_42435() {
        return entityShadows;
    }

    public class_7172<Double> method_42517() {
        return entityDistance;
    }

    public class_7172<class_6597> method_41798() {
        return chunkBuilder;
    }

    public class_7172<class_4061> method_42565() {
        return attackIndicator;
    }

    public class_7172<Double> method_48974() {
        return damageTilt;
    }

    public class_7172<Double> method_42453() {
        return distortion;
    }

    public class_7172<Integer> method_57702() {
        return menuBlur;
    }

    public class_7172<Boolean> method_42448() {
        return bobView;
    }

    public class_7172<Double> method_42495() {
        return sensitivity;
    }

    public class_7172<Integer> method_41808() {
        return fov;
    }

    public class_5498 method_31044() {
        return perspective;
    }

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }
}
