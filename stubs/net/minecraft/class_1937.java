// Stand-in for the game's world base class (World, intermediary class_1937): holds the dimension key only.
package net.minecraft;

public abstract class class_1937 implements class_1922 {
    private final class_5321<class_1937> registryKey;

    protected class_1937(class_5321<class_1937> registryKey) {
        this.registryKey = registryKey;
    }

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }
}
