// Stand-in for the game's item-stack entity render state (ItemStackEntityRenderState, intermediary class_10428): the stack drawn.
package net.minecraft;

public class class_10428 extends class_10017 {
    public class_1799 stack;
    public int seed;
}
