// Stand-in for the game's entity base class (Entity, intermediary class_1297): plain state, no physics.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final class_1937 world;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();

    private double x;
    private double y;
    private double z;
    private boolean placed;
    /** lastRenderX/Y/Z: the position at the start of the current tick. */
    public double field_6038;
    public double field_5971;
    public double field_5989;

    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private float pitch;
    private float width = 0.6f;
    private float height = 1.8f;

    private boolean onGround;
    private boolean sneaking;
    private boolean invisible;
    private boolean removed;
    /** isSubmergedInWater value. */
    public boolean submergedInWater;
    /** A name shown instead of the type name when set. */
    public String customName;
    /** age in ticks. */
    public int field_6012;

    protected class_1297(class_1937 world) {
        this.world = world;
    }

    // --- identity ---

    public int method_5628() {
        return id;
    }

    public void method_5838(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    /** The name when no custom name is set. */
    protected String typeName() {
        return "Entity";
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(customName != null ? customName : typeName());
    }

    // --- position and motion ---

    /** setPosition; the first placement also sets the previous position, so nothing lerps from the origin. */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        if (!placed) {
            placed = true;
            field_6038 = x;
            field_5971 = y;
            field_5989 = z;
        }
    }

    /** tick: only remembers where the tick started and ages; the caller moves the entity. */
    public void method_5773() {
        field_6038 = x;
        field_5971 = y;
        field_5989 = z;
        field_6012++;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_243 method_30950(float delta) {
        return new class_243(field_6038 + (x - field_6038) * delta,
                field_5971 + (y - field_5971) * delta,
                field_5989 + (z - field_5989) * delta);
    }

    public class_2338 method_24515() {
        return class_2338.method_49638(method_19538());
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** copyPositionAndRotation: position (previous position too) and yaw/pitch. */
    public void method_5719(class_1297 other) {
        x = field_6038 = other.x;
        y = field_5971 = other.y;
        z = field_5989 = other.z;
        placed = true;
        yaw = other.yaw;
        pitch = other.pitch;
    }

    /** changeLookDirection (mixin target): mouse deltas turn the entity. */
    public void method_5872(double cursorDeltaX, double cursorDeltaY) {
        // No previous yaw or pitch is kept here; the game turns those and a vehicle too.
        yaw += (float) (cursorDeltaX * 0.15);
        pitch = class_3532.method_15363(pitch + (float) (cursorDeltaY * 0.15), -90.0f, 90.0f);
    }

    public float method_5739(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    // --- size ---

    public float method_17682() {
        return height;
    }

    /** Sets the width and height the bounding box is built from. */
    public void setDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float method_5751() {
        return height * 0.85f;
    }

    public class_238 method_5829() {
        double h = width / 2.0;
        return new class_238(x - h, y, z - h, x + h, y + height, z + h);
    }

    // --- flags ---

    public boolean method_24828() {
        return onGround;
    }

    public void method_24830(boolean onGround) {
        this.onGround = onGround;
    }

    /**
     * Sneaking and invisibility have no setter here, so both stay false; the game reads tracked
     * flags.
     */
    public boolean method_5715() {
        return sneaking;
    }

    public boolean method_5767() {
        return invisible;
    }

    public boolean method_5869() {
        return submergedInWater;
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    /**
     * The reason is ignored here; the game keeps it for getRemovalReason.
     */
    public void method_5650(class_5529 reason) {
        removed = true;
    }

    /** getTeamColorValue (mixin target): white, as for an entity on no team. */
    public int method_22861() {
        return 0xFFFFFF;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + (customName != null ? customName : typeName()) + "'/" + id
                + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    // Stand-in for Entity.RemovalReason (intermediary class_1297.class_5529).
    public enum class_5529 {
        field_26999 // DISCARDED
    }
}
