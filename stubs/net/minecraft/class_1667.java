// Stand-in for the game's arrow entity (ArrowEntity, intermediary class_1667).
package net.minecraft;

public class class_1667 extends class_1665 {
    public class_1667(class_1937 world) {
        super(world);
    }

    @Override
    protected String typeName() {
        return "Arrow";
    }
}
