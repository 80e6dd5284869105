// Stand-in for the game's simple framebuffer (SimpleFramebuffer, intermediary class_6367): a framebuffer of a given size.
package net.minecraft;

public class class_6367 extends class_276 {
    /**
     * useDepth is ignored and no GL buffers are made, unlike the game.
     */
    public class_6367(int width, int height, boolean useDepth) {
        this.field_1482 = width;
        this.field_1481 = height;
    }
}
