// Stand-in for the game's fog setup (BackgroundRenderer, intermediary class_758): computes the vanilla terrain fog record.
package net.minecraft;

import org.joml.Vector4f;

public class class_758 {
    /** BackgroundRenderer.FogType */
    public enum class_4596 {
        field_20945,   // FOG_SKY
        field_20946    // FOG_TERRAIN
    }

    /** applyFog */
    public static class_9958 method_3211(class_4184 camera, class_4596 fogType, Vector4f color, float viewDistance,
                                         boolean thickFog, float tickDelta) {
        // Ignores fogType, thickFog and the camera, which the game's fog depends on.
        float fade = Math.max(4.0F, Math.min(64.0F, viewDistance / 10.0F));
        return new class_9958(viewDistance - fade, viewDistance, class_6854.field_36350, color.x, color.y, color.z, color.w);
    }
}
