// Stand-in for the game's play network handler (ClientPlayNetworkHandler, intermediary class_634): a player list and packet hooks; no network.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class class_634 {
    public final List<class_640> players = new ArrayList<>();

    /** getPlayerList */
    public Collection<class_640> method_2880() {
        return players;
    }

    /** getPlayerListEntry(uuid): the entry whose profile has this id, or null. */
    public class_640 method_2871(UUID uuid) {
        for (class_640 entry : players) {
            if (entry.method_2966() != null && uuid != null && uuid.equals(entry.method_2966().getId())) {
                return entry;
            }
        }
        return null;
    }

    /** onEntityStatus */
    public void method_11148(class_2663 packet) {
    }

    /** onPlayerRespawn */
    public void method_11117(class_2724 packet) {
    }
}
