// Stand-in for the game's interaction manager (ClientPlayerInteractionManager, intermediary class_636): records clicks and attacks; SWAP moves stacks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_636 {
    /** One clickSlot call. */
    public record Click(int syncId, int slotId, int button, class_1713 action) {
    }

    public final List<Click> clicks = new ArrayList<>();
    public final List<class_1297> attacked = new ArrayList<>();

    /** clickSlot: recorded; a SWAP exchanges the clicked slot with hotbar slot {@code button} (40: the off-hand). */
    public void method_2906(int syncId, int slotId, int button, class_1713 action, class_1657 player) {
        clicks.add(new Click(syncId, slotId, button, action));
        // Only SWAP moves stacks here, straight in the inventory; the game runs every action
        // through the open screen handler.
        if (action != class_1713.field_7791 || player == null) {
            return;
        }
        int from = inventoryIndex(slotId);
        int to = button == 40 ? 40 : (button >= 0 && button < 9 ? button : -1);
        if (from < 0 || to < 0) {
            return;
        }
        class_1661 inventory = player.method_31548();
        class_1799 a = inventory.method_5438(from);
        class_1799 b = inventory.method_5438(to);
        inventory.method_5447(from, b);
        inventory.method_5447(to, a);
    }

    /** Player-screen slot id to inventory index: 36-44 hotbar, 9-35 main, 5-8 armour head..feet, 45 off-hand. */
    public static int inventoryIndex(int slotId) {
        if (slotId >= 36 && slotId <= 44) {
            return slotId - 36;
        }
        if (slotId >= 9 && slotId <= 35) {
            return slotId;
        }
        if (slotId >= 5 && slotId <= 8) {
            return 44 - slotId;
        }
        return slotId == 45 ? 40 : -1;
    }

    /** attackEntity: recorded. */
    public void method_2918(class_1657 player, class_1297 target) {
        attacked.add(target);
    }
}
