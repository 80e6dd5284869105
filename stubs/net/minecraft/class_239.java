// Stand-in for the game's ray-cast result (HitResult, intermediary class_239): a position and a kind.
package net.minecraft;

public abstract class class_239 {
    protected final class_243 pos;

    protected class_239(class_243 pos) {
        this.pos = pos;
    }

    public abstract class_240 method_17783();

    // Stand-in for HitResult.Type (intermediary class_239.class_240).
    public enum class_240 {
        field_1333, // MISS
        field_1332, // BLOCK
        field_1331  // ENTITY
    }
}
