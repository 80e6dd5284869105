// Stand-in for the game's matrix stack (MatrixStack, intermediary class_4587): JOML matrices, copied on push.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f()));
    }

    /** push */
    public void method_22903() {
        class_4665 top = stack.getLast();
        stack.addLast(new class_4665(new Matrix4f(top.position)));
    }

    /** pop */
    public void method_22909() {
        if (stack.size() == 1) {
            throw new IllegalStateException("MatrixStack pop without a matching push");
        }
        stack.removeLast();
    }

    /** isEmpty: true when no push is open. */
    public boolean method_22911() {
        return stack.size() == 1;
    }

    /** translate (float) */
    public void method_46416(float x, float y, float z) {
        stack.getLast().position.translate(x, y, z);
    }

    /** translate (double) */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    /** scale */
    public void method_22905(float x, float y, float z) {
        stack.getLast().position.scale(x, y, z);
    }

    /** multiply (rotation) */
    public void method_22907(Quaternionf rotation) {
        stack.getLast().position.rotate(rotation);
    }

    /** peek */
    public class_4665 method_23760() {
        return stack.getLast();
    }

    /** MatrixStack.Entry: the position matrix of one level. */
    public static final class class_4665 {
        /**
         * Position only; the game's entry also keeps a normal matrix, updated by scale and
         * rotation.
         */
        final Matrix4f position;

        class_4665(Matrix4f position) {
            this.position = position;
        }

        /** getPositionMatrix */
        public Matrix4f method_23761() {
            return position;
        }
    }
}
