// Stand-in for the game's client world (ClientWorld, intermediary class_638): entity and player lists, a block map, plain time and sky values.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_638 extends class_1937 {
    private static final Logger LOGGER = LoggerFactory.getLogger("ClientWorld");
    private static final class_2680 AIR = new class_2680("minecraft:air", true);

    private final List<class_1297> entities = new ArrayList<>();
    private final List<class_742> players = new ArrayList<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();

    /** getTimeOfDay value. */
    public long timeOfDay;
    /** getSkyAngle value (0 = noon, 0.5 = midnight). */
    public float skyAngle;
    /** The vanilla sky colour getSkyColor returns before any mixin. */
    public int skyColor = 0x78A7FF;
    /** The biome every position reports. */
    public class_6880<class_1959> biome = class_6880.of(
            class_5321.of(class_2960.method_60655("minecraft", "plains")), new class_1959());

    /** The overworld. */
    public class_638() {
        this(class_2960.method_60655("minecraft", "overworld"));
    }

    /** A world of the named dimension, e.g. minecraft:the_nether. */
    public class_638(class_2960 dimension) {
        super(class_5321.of(dimension));
    }

    public List<class_742> method_18456() {
        return players;
    }

    public Iterable<class_1297> method_18112() {
        return Collections.unmodifiableList(entities);
    }

    /** addEntity: an entity with the same id is replaced; one whose UUID is already held is refused, as in the game. */
    public void method_53875(class_1297 entity) {
        method_2945(entity.method_5628(), class_1297.class_5529.field_26999);
        for (class_1297 e : entities) {
            if (e.method_5667().equals(entity.method_5667())) {
                LOGGER.warn("Duplicate entity UUID " + entity.method_5667() + ": " + entity);
                return;
            }
        }
        entities.add(entity);
        if (entity instanceof class_742 player) players.add(player);
    }

    /** removeEntity by id: takes it out of the lists and marks it removed. */
    public void method_2945(int id, class_1297.class_5529 reason) {
        class_1297 entity = method_8469(id);
        if (entity == null) return;
        entities.remove(entity);
        players.remove(entity);
        entity.method_5650(reason);
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) {
            if (e.method_5628() == id) return e;
        }
        return null;
    }

    public class_1657 method_18470(UUID uuid) {
        for (class_742 p : players) {
            if (p.method_5667().equals(uuid)) return p;
        }
        return null;
    }

    public long method_8532() {
        return timeOfDay;
    }

    /**
     * tickDelta is ignored and the angle does not follow timeOfDay, unlike the game.
     */
    public float method_30274(float tickDelta) {
        return skyAngle;
    }

    /** getSkyColor (mixin target): the held vanilla colour. */
    public int method_23777(class_243 cameraPos, float tickDelta) {
        return skyColor;
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    /** setBlockState; air clears the position. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        class_2338 key = new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260());
        if (state.method_26215()) blocks.remove(key);
        else blocks.put(key, state);
        // Always true here; the game returns false when the state is unchanged or out of bounds.
        return true;
    }
}
