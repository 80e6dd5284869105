// Stand-in for the game's player base class (PlayerEntity, intermediary class_1657): profile, inventory, attack cooldown, messages.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    public final class_1723 field_7498 = new class_1723();
    /** getAttackCooldownProgress value (1 = fully charged). */
    public float attackCooldown = 1.0f;
    /** The last message sent to the action bar (overlay = true). */
    public class_2561 overlayMessage;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(world);
        this.profile = profile;
        if (profile.getId() != null) method_5826(profile.getId());
    }

    public GameProfile method_7334() {
        return profile;
    }

    @Override
    protected String typeName() {
        return profile.getName();
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public float method_7261(float baseTime) {
        // baseTime is ignored here; the game works the progress out from ticks since the last
        // attack and baseTime.
        return class_3532.method_15363(attackCooldown, 0.0f, 1.0f);
    }

    /** Standing eye height: 1.62 at the player height of 1.8. */
    @Override
    public float method_5751() {
        return method_17682() * 0.9f;
    }

    /** sendMessage: chat lines go to the chat HUD, overlay lines are kept as the action-bar text. */
    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) {
            overlayMessage = message;
        } else {
            class_310.method_1551().field_1705.method_1743().method_1812(message);
        }
    }

    /** Player equipment lives in the inventory. */
    @Override
    public class_1799 method_6118(class_1304 slot) {
        return inventory.method_5438(inventorySlot(slot));
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        inventory.method_5447(inventorySlot(slot), stack);
    }

    private int inventorySlot(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.field_7545;
            case field_6171 -> 40;
            case field_6166 -> 36;
            case field_6172 -> 37;
            case field_6174 -> 38;
            case field_6169 -> 39;
        };
    }
}
