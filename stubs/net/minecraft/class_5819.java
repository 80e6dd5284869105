// Stand-in for the game's random source (Random, intermediary class_5819): only handed along to the item renderer here.
package net.minecraft;

public interface class_5819 {
    /** create */
    static class_5819 method_43047() {
        return new class_5819() {
        };
    }
}
