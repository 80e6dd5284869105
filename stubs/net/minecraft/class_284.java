// Stand-in for the game's GL uniform (GlUniform, intermediary class_284): a Uniform by name.
package net.minecraft;

public class class_284 extends class_278 {
    public class_284(String name, int count) {
        super(name, count);
    }
}
