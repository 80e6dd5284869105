// Stand-in for the game's world renderer (WorldRenderer, intermediary class_761): records the block outline colour.
package net.minecraft;

public class class_761 {
    public int lastOutlineColor;
    public int outlines;

    /** drawBlockOutline */
    public void method_22712(class_4587 matrices, class_4588 vertexConsumer, class_1297 entity, double cameraX, double cameraY,
                             double cameraZ, class_2338 pos, class_2680 state, int color) {
        // Draws nothing; the game draws the outline's lines.
        outlines++;
        lastOutlineColor = color;
    }
}
