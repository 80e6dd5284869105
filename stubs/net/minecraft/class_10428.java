// Stand-in for the game's item-stack entity render state (ItemStackEntityRenderState, intermediary class_10428): nothing of its own here.
package net.minecraft;

public class class_10428 extends class_10017 {
}
