// Stand-in for the game's camera (Camera, intermediary class_4184): position and angles taken from the focused entity.
package net.minecraft;

public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);
    private float yaw;
    private float pitch;

    /**
     * update: at the entity's eyes, looking where it looks; in third person turned round for the front view
     * (inverseView) and then stepped 4 blocks back along the view direction (no collision check).
     */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        if (focusedEntity != null) {
            // tickDelta is ignored; the game interpolates position and angles between ticks.
            pos = focusedEntity.method_19538().method_1031(0, focusedEntity.method_5751(), 0);
            method_19325(focusedEntity.method_36454(), focusedEntity.method_36455());
            if (thirdPerson) {
                if (inverseView) {
                    method_19325(yaw + 180.0F, -pitch);
                }
                double yawRad = Math.toRadians(yaw);
                double pitchRad = Math.toRadians(pitch);
                double lookX = -Math.sin(yawRad) * Math.cos(pitchRad);
                double lookY = -Math.sin(pitchRad);
                double lookZ = Math.cos(yawRad) * Math.cos(pitchRad);
                pos = pos.method_1031(-lookX * 4.0, -lookY * 4.0, -lookZ * 4.0);
            }
        }
    }

    /** setRotation */
    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** getPos */
    public class_243 method_19326() {
        return pos;
    }

    /** getYaw */
    public float method_19330() {
        return yaw;
    }

    /** getPitch */
    public float method_19329() {
        return pitch;
    }

}
