// Stand-in for the game's 2D draw context (DrawContext, intermediary class_332): draws nothing, records what was drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import org.joml.Vector3f;

/**
 * Nothing is clipped: the scissor calls below have empty bodies, while the game limits later draws
 * to the rectangle.
 */
public class class_332 {
    /** A drawn string: its position as passed, and where the matrix stack put it on screen. */
    public record DrawnText(String text, int x, int y, int color, boolean shadow, float screenX, float screenY) {
    }

    /** A filled rectangle as passed, and its corners after the matrix stack. */
    public record Fill(int x1, int y1, int x2, int y2, int color, float screenX1, float screenY1, float screenX2, float screenY2) {
    }

    public final class_310 client;
    private final class_4587 matrices = new class_4587();

    public final List<String> texts = new ArrayList<>();
    public final List<DrawnText> drawnTexts = new ArrayList<>();
    /** The drawn text components, in step with drawnTexts (their style names the font). */
    public final List<class_2561> drawnComponents = new ArrayList<>();
    public int fills;
    public final List<Fill> fillList = new ArrayList<>();
    public final List<class_1799> items = new ArrayList<>();

    public class_332(class_310 client) {
        this.client = client;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    private Vector3f onScreen(float x, float y) {
        return matrices.method_23760().method_23761().transformPosition(x, y, 0, new Vector3f());
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills++;
        Vector3f a = onScreen(x1, y1);
        Vector3f b = onScreen(x2, y2);
        // Corners stay as passed; the game swaps them so the first is the smaller.
        fillList.add(new Fill(x1, y1, x2, y2, color, a.x, a.y, b.x, b.y));
    }

    /** enableScissor */
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    /** disableScissor */
    public void method_44380() {
    }

    /** drawText: returns the x where the text ends. */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        String s = text == null ? "" : text.getString();
        texts.add(s);
        Vector3f at = onScreen(x, y);
        drawnTexts.add(new DrawnText(s, x, y, color, shadow, at.x, at.y));
        drawnComponents.add(text);
        return x + (renderer == null || text == null ? 0 : renderer.method_27525(text));
    }

    /** drawItem */
    public void method_51427(class_1799 stack, int x, int y) {
        items.add(stack);
    }

    /** drawTexture (the 12-argument form). */
    public void method_25302(Function<class_2960, class_1921> layers, class_2960 texture, int x, int y, float u, float v,
                             int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        layers.apply(texture);
    }
}
