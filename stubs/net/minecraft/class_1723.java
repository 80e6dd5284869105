// Stand-in for the game's player inventory menu (PlayerScreenHandler, intermediary class_1723): sync id 0.
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723() {
        super(0);
    }
}
