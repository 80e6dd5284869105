// Stand-in for the game's item renderer (ItemRenderer, intermediary class_918): the glint consumer is the layer's buffer.
package net.minecraft;

public class class_918 {
    /** getItemGlintConsumer */
    public static class_4588 method_23181(class_4597 provider, class_1921 layer, boolean solid, boolean glint) {
        return provider.getBuffer(layer);
    }
}
