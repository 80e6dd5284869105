// Stand-in for the game's framebuffer (Framebuffer, intermediary class_276): sizes and an id, no GPU memory.
package net.minecraft;

public abstract class class_276 {
    private static int nextId = 1;

    public int field_1482;
    public int field_1481;
    public boolean deleted;
    private final int colorAttachment = nextId++;

    /** getColorAttachment: a plain id standing for the GL texture. */
    public int method_30277() {
        return colorAttachment;
    }

    /** setClearColor */
    public void method_1236(float red, float green, float blue, float alpha) {
    }

    /** clear */
    public void method_1230() {
    }

    /** beginWrite */
    public void method_1235(boolean setViewport) {
    }

    /** delete */
    public void method_1238() {
        deleted = true;
    }
}
