// Stand-in for the game's entity status packet (EntityStatusS2CPacket, intermediary class_2663): an entity id and a status byte.
package net.minecraft;

public class class_2663 implements class_2596<class_634> {
    private final int entityId;
    private final byte status;

    public class_2663(int entityId, byte status) {
        this.entityId = entityId;
        this.status = status;
    }

    /** getStatus */
    public byte method_11470() {
        return status;
    }

    /** getEntity: the entity with this id in the client world, or null. */
    public class_1297 method_11469(class_1937 world) {
        return world instanceof class_638 clientWorld ? clientWorld.method_8469(entityId) : null;
    }
}
