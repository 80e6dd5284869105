// Stand-in for the game's dropped item entity (ItemEntity, intermediary class_1542): an entity holding a stack.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world);
        this.stack = stack;
        setDimensions(0.25f, 0.25f);
        method_5814(x, y, z);
    }

    /** The spin angle (radians) the item-entity renderer uses: age / 20 + uniqueOffset. */
    public static float method_27314(float age, float uniqueOffset) {
        return age / 20.0f + uniqueOffset;
    }

    @Override
    protected String typeName() {
        return stack.method_7964().getString();
    }
}
