package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.visuals.CustomSkyFog;
import com.raltavik.util.ColorUtil;

import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides the rendered sky colour for the Sky module.
 *
 * Runs at the RETURN of {@code getSkyColor} and substitutes the module's
 * resolved colour, blended over the vanilla result by the mix strength.
 */
@Mixin(class_638.class)
public class ClientWorldMixin {

    @Inject(method = "getSkyColor", at = @At("RETURN"), cancellable = true)
    private void raltavik$skyColor(final class_243 cameraPos, final float tickDelta,
                                      final CallbackInfoReturnable<Integer> cir) {
        if (RaltaVik.getModuleManager() == null) {
            return;
        }

        final CustomSkyFog fog = RaltaVik.getModuleManager().get(CustomSkyFog.class);
        // Gated on isSkyEnabled rather than isEnabled, so the sky override is switched
        // independently of the fog hook.
        if (fog == null || !fog.isSkyEnabled()) {
            return;
        }

        // Solar-elevation factors the module derives the colour from
        // (sunHeight = cos(timeOfDay*2π)).
        final float timeOfDay = ((class_638) (Object) this).method_30274(tickDelta);
        final float sunHeight = class_3532.method_15362(timeOfDay * (float) (Math.PI * 2));
        // Worked values: sunHeight 1 gives horizon 0 and night 0. sunHeight 0 gives horizon 1 and
        // night 0.15. sunHeight -1 gives horizon 0 and night 1.
        final float horizon = class_3532.method_15363(1.0f - Math.abs(sunHeight) * 2.2f, 0.0f, 1.0f);
        final float night = class_3532.method_15363(-sunHeight * 1.6f + 0.15f, 0.0f, 1.0f);

        final int skyARGB = fog.getSkyColor(horizon, night);
        final float mix = fog.getSkyMix();

        // Unlike the blended path, this returns the module colour with its alpha byte intact.
        if (mix >= 0.999f) {
            // Full override, ignore vanilla.
            cir.setReturnValue(skyARGB);
            return;
        }

        // Blend the module colour over the vanilla colour by mix, dropping the alpha byte.
        final int blended = ColorUtil.mix(cir.getReturnValueI(), skyARGB, mix);
        cir.setReturnValue(blended & 0x00FFFFFF);
    }
}
