// Stand-in for the game's slot click kinds (SlotActionType, intermediary class_1713).
package net.minecraft;

/**
 * Only three kinds here; the game also has CLONE, THROW, QUICK_CRAFT and PICKUP_ALL.
 */
public enum class_1713 {
    field_7790, // PICKUP
    field_7794, // QUICK_MOVE
    field_7791  // SWAP
}
