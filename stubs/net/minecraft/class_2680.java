// Stand-in for the game's block state (BlockState, intermediary class_2680): a block id and whether it is air.
package net.minecraft;

public class class_2680 {
    private final String blockId;
    private final boolean air;

    public class_2680(String blockId, boolean air) {
        this.blockId = blockId;
        this.air = air;
    }

    public boolean method_26215() {
        return air;
    }

    /** getOutlineShape: the full cube for a block, empty for air. */
    public class_265 method_26218(class_1922 world, class_2338 pos) {
        // Every non-air block is a full cube here, unlike the game's per-block shapes.
        return new class_265(air ? null : new class_238(0, 0, 0, 1, 1, 1));
    }

    @Override
    public String toString() {
        return "Block{" + blockId + "}";
    }
}
