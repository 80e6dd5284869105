// Stand-in for the game's renderer (GameRenderer, intermediary class_757): the camera, the FOV and the projection matrix.
package net.minecraft;

import org.joml.Matrix4f;

public class class_757 {
    private final class_310 client;
    private final class_4184 camera = new class_4184();

    public class_757(class_310 client) {
        this.client = client;
    }

    /** getCamera */
    public class_4184 method_19418() {
        return camera;
    }

    /** getFov: the FOV option, in degrees. */
    public float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        // changingFov is ignored; in the game, false keeps the base 70 degrees.
        if (client.field_1690 == null) {
            return 70.0F;
        }
        return client.field_1690.method_41808().method_41753().floatValue();
    }

    /** getBasicProjectionMatrix */
    public Matrix4f method_22973(float fov) {
        class_1041 window = client.method_22683();
        float aspect = (float) window.method_4489() / (float) window.method_4506();
        return new Matrix4f().perspective((float) Math.toRadians(fov), aspect, 0.05F, 1024.0F);
    }
}
