// Stand-in for the game's hostile mob base (HostileEntity, intermediary class_1588): concrete here so a test can make a zombie.
package net.minecraft;

public class class_1588 extends class_1309 {
    public class_1588(class_1937 world) {
        super(world);
    }

    @Override
    protected String typeName() {
        return "Hostile Mob";
    }
}
