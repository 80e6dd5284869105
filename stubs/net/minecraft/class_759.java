// Stand-in for the game's held-item renderer (HeldItemRenderer, intermediary class_759): applies equip and swing offsets, records the item matrix.
package net.minecraft;

import org.joml.Matrix4f;

public class class_759 {
    /** The position matrix the last held item was "rendered" with. */
    public Matrix4f lastItemMatrix;

    /** renderFirstPersonItem */
    public void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
                            class_1799 item, float equipProgress, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // Only offsets and records; the game also rotates the item and draws it.
        matrices.method_22903();
        int side = hand == class_1268.field_5810 ? -1 : 1;
        matrices.method_46416(0.0F, -0.6F * equipProgress, 0.0F);
        float root = (float) Math.sqrt(swingProgress);
        matrices.method_46416(side * -0.4F * (float) Math.sin(root * Math.PI),
                0.2F * (float) Math.sin(root * Math.PI * 2),
                -0.2F * (float) Math.sin(swingProgress * Math.PI));
        lastItemMatrix = new Matrix4f(matrices.method_23760().method_23761());
        matrices.method_22909();
    }
}
