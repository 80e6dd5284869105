// Stand-in for the game's buffer builder (BufferBuilder, intermediary class_287): records vertices instead of writing GPU data.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_287 implements class_4588 {
    private final class_293.class_5596 mode;
    private final class_293 format;
    private final List<class_9801.Vertex> done = new ArrayList<>();
    private boolean open;
    private float x, y, z, u, v;
    private int color = -1;

    public class_287(class_293.class_5596 mode, class_293 format) {
        this.mode = mode;
        this.format = format;
    }

    private void flush() {
        if (open) {
            done.add(new class_9801.Vertex(x, y, z, color, u, v));
            open = false;
        }
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        flush();
        open = true;
        this.x = x;
        this.y = y;
        this.z = z;
        this.color = -1;
        this.u = 0;
        this.v = 0;
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        color = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /**
     * The overlay, light and normal calls drop their arguments in this stub, so recorded vertices
     * keep only position, colour and texture; the game writes these into the vertex when the
     * format has them.
     */
    @Override
    public class_4588 method_60796(int u, int v) {
        return this;
    }

    @Override
    public class_4588 method_22921(int u, int v) {
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        return this;
    }

    /** end */
    public class_9801 method_60800() {
        // A builder with no vertices ends as an empty buffer here, whereas the game's end throws
        // IllegalStateException when nothing was written.
        flush();
        return new class_9801(mode, format, done);
    }
}
