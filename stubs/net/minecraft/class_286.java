// Stand-in for the game's buffer renderer (BufferRenderer, intermediary class_286): "drawing" appends the buffer to DRAWN.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;

public class class_286 {
    /** Every buffer drawn, in order; tests read and clear it. */
    public static final List<class_9801> DRAWN = new ArrayList<>();

    /** drawWithGlobalProgram */
    public static void method_43433(class_9801 buffer) {
        buffer.shader = RenderSystem.shaderKey;
        buffer.texture = RenderSystem.shaderTextures[0];
        buffer.depthTest = RenderSystem.depthTest;
        DRAWN.add(buffer);
    }
}
