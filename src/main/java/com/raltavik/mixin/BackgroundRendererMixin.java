package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.visuals.CustomSkyFog;
import com.raltavik.util.ColorUtil;

import net.minecraft.class_4184;
import net.minecraft.class_758;
import net.minecraft.class_9958;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides vanilla fog distance/color for the Custom Sky & Fog module.
 *
 * Runs at the RETURN of {@code applyFog} and rebuilds the returned
 * {@code class_9958}: fog distances are scaled by the fog multiplier (or
 * pushed far out when fog is disabled), and the fog color is swapped in
 * when the module's fog-color tint is on.
 */
@Mixin(class_758.class)
public class BackgroundRendererMixin {

    @Inject(method = "applyFog", at = @At("RETURN"), cancellable = true)
    private static void raltavik$applyFog(
            final class_4184 camera,
            final class_758.class_4596 fogType,
            final Vector4f color,
            final float viewDistance,
            final boolean thickFog,
            final float tickDelta,
            final CallbackInfoReturnable<class_9958> cir) {
        // With no module manager the vanilla fog result is returned untouched.
        if (RaltaVik.getModuleManager() == null) {
            return;
        }

        final CustomSkyFog fog = RaltaVik.getModuleManager().get(CustomSkyFog.class);
        if (fog == null || !fog.isEnabled()) {
            return;
        }

        // The vanilla result exists only at RETURN; if it is null there is nothing to rebuild, so
        // vanilla stands.
        final class_9958 data = cir.getReturnValue();
        if (data == null) {
            return;
        }

        float start = data.comp_3009();
        float end = data.comp_3010();
        float red = data.comp_3012();
        float green = data.comp_3013();
        float blue = data.comp_3014();

        if (fog.isFogDisabled()) {
            // Effectively no fog: push both planes far past the render distance.
            start = viewDistance * 8.0f;
            // For example, viewDistance 192 gives start 1536 and end 3072.
            end = viewDistance * 16.0f;
        } else {
            // A multiplier at 1.0 passes the vanilla distances through unchanged.
            final float multiplier = fog.getFogMultiplier();
            // The 0.01 tolerance treats values such as 0.995 as 1.0. Otherwise distances are
            // scaled, e.g. 1.5 turns 32..192 into 48..288.
            if (Math.abs(multiplier - 1.0f) > 0.01f) {
                start *= multiplier;
                end *= multiplier;
            }
        }

        if (fog.isFogColorEnabled()) {
            final int fogColor = fog.getFogColor();
            // Each channel is rescaled from 0..255 to 0..1, so 128 becomes about 0.502.
            red = ColorUtil.red(fogColor) / 255.0f;
            green = ColorUtil.green(fogColor) / 255.0f;
            blue = ColorUtil.blue(fogColor) / 255.0f;
        }

        // A new record is built rather than mutating the old one; comp_3011 and comp_3015 pass
        // through from the vanilla value.
        cir.setReturnValue(new class_9958(
                start,
                end,
                data.comp_3011(),
                red,
                green,
                blue,
                data.comp_3015()
        ));
    }
}
