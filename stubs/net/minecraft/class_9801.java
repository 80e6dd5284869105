// Stand-in for the game's finished vertex buffer (BuiltBuffer, intermediary class_9801): the draw mode and the recorded vertices.
package net.minecraft;

import java.util.List;

public class class_9801 {
    /** One recorded vertex: position, colour (ARGB, -1 when none was given) and texture coordinates. */
    public record Vertex(float x, float y, float z, int color, float u, float v) {
    }

    public final class_293.class_5596 mode;
    public final class_293 format;
    public final List<Vertex> vertices;
    /** The shader key current when the buffer was drawn (set by BufferRenderer). */
    public class_10156 shader;
    /** The texture bound to unit 0 when the buffer was drawn (set by BufferRenderer). */
    public class_2960 texture;
    /** Whether depth testing was on when the buffer was drawn (set by BufferRenderer). */
    public boolean depthTest;

    public class_9801(class_293.class_5596 mode, class_293 format, List<Vertex> vertices) {
        this.mode = mode;
        this.format = format;
        this.vertices = List.copyOf(vertices);
    }

    @Override
    public String toString() {
        return "BuiltBuffer[" + mode + ", " + format + ", " + vertices.size() + " vertices]";
    }
}
