// Stand-in for the game's chunk update priority option (ChunkBuilderMode, intermediary class_6597).
package net.minecraft;

public enum class_6597 {
    field_34788,   // NONE
    field_34789,   // PLAYER_AFFECTED
    field_34790    // NEARBY
}
