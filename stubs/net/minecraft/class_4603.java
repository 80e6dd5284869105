// Stand-in for the game's overlay renderer (InGameOverlayRenderer, intermediary class_4603): the fire overlay as one quad.
package net.minecraft;

import org.joml.Matrix4f;

public class class_4603 {
    /** How many times the fire overlay body ran. */
    public static int fireDraws;

    private class_4603() {
    }

    /** renderFireOverlay: one opaque white quad, through the given stack's current matrix. */
    public static void method_23070(class_4587 matrices, class_4597 vertexConsumers) {
        fireDraws++;
        class_4588 buffer = vertexConsumers.getBuffer(class_1921.FIRE_SCREEN_EFFECT);
        Matrix4f matrix = matrices.method_23760().method_23761();
        // The game draws two translucent fire quads; this stub draws one opaque quad.
        buffer.method_22918(matrix, -0.5F, -0.5F, -0.5F).method_22913(1.0F, 1.0F).method_39415(0xFFFFFFFF);
        buffer.method_22918(matrix, 0.5F, -0.5F, -0.5F).method_22913(0.0F, 1.0F).method_39415(0xFFFFFFFF);
        buffer.method_22918(matrix, 0.5F, 0.5F, -0.5F).method_22913(0.0F, 0.0F).method_39415(0xFFFFFFFF);
        buffer.method_22918(matrix, -0.5F, 0.5F, -0.5F).method_22913(1.0F, 0.0F).method_39415(0xFFFFFFFF);
    }
}
