// Stand-in for the game's thrown ender pearl (EnderPearlEntity, intermediary class_1684).
package net.minecraft;

public class class_1684 extends class_1682 {
    public class_1684(class_1937 world) {
        super(world);
    }

    @Override
    protected String typeName() {
        return "Thrown Ender Pearl";
    }
}
