// Stand-in for the game's block shape (VoxelShape, intermediary class_265): one box, or empty.
package net.minecraft;

public class class_265 {
    private final class_238 box;

    /** A shape made of one box; null makes the empty shape. */
    public class_265(class_238 box) {
        this.box = box;
    }

    /** getBoundingBox; like the game, an empty shape has no bounds. */
    public class_238 method_1107() {
        if (box == null) throw new UnsupportedOperationException("No bounds for empty shape.");
        return box;
    }
}
