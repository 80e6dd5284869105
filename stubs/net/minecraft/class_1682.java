// Stand-in for the game's thrown projectile base (ThrownEntity, intermediary class_1682).
package net.minecraft;

public abstract class class_1682 extends class_1297 {
    protected class_1682(class_1937 world) {
        super(world);
        setDimensions(0.25f, 0.25f);
    }
}
