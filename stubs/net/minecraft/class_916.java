// Stand-in for the game's dropped-item renderer (ItemEntityRenderer, intermediary class_916): bob and spin, then record the stack matrix.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_916 {
    /** The position matrix the last stack was "rendered" with. */
    public static Matrix4f lastStackMatrix;

    private final class_5819 random = class_5819.method_43047();

    /** render */
    public void method_3996(class_10039 state, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        float bob = (float) Math.sin(state.age / 10.0F + state.uniqueOffset) * 0.1F + 0.1F;
        matrices.method_46416(0.0F, bob + 0.25F, 0.0F);
        matrices.method_22907(new Quaternionf().rotateY(class_1542.method_27314(state.age, state.uniqueOffset)));
        method_56858(matrices, vertexConsumers, light, state, random);
        matrices.method_22909();
    }

    /** renderStack */
    public static void method_56858(class_4587 matrices, class_4597 vertexConsumers, int light, class_10428 state, class_5819 random) {
        lastStackMatrix = new Matrix4f(matrices.method_23760().method_23761());
    }
}
