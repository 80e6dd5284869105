// Stand-in for the game's item-entity render state (ItemEntityRenderState, intermediary class_10039): adds the bob/spin offset.
package net.minecraft;

public class class_10039 extends class_10428 {
    public float uniqueOffset;
}
