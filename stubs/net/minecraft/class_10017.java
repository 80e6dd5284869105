// Stand-in for the game's entity render state (EntityRenderState, intermediary class_10017): position and age.
package net.minecraft;

public class class_10017 {
    public double x;
    public double y;
    public double z;
    public float age;
}
