// Stand-in for the game's entity render state (EntityRenderState, intermediary class_10017): the age.
package net.minecraft;

public class class_10017 {
    public float age;
}
