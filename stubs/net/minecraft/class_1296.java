// Stand-in for the game's passive mob base (PassiveEntity, intermediary class_1296): concrete here so a test can make a cow.
package net.minecraft;

public class class_1296 extends class_1309 {
    public class_1296(class_1937 world) {
        super(world);
    }

    @Override
    protected String typeName() {
        return "Passive Mob";
    }
}
