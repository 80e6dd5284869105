package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.visuals.Glow;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides the team colour value so the Glow module's color is used
 * for every entity it marks as glowing.
 */
@Mixin(class_1297.class)
public class EntityMixin {

    /**
     * Runs at RETURN so the vanilla colour stands for every entity Glow does not mark.
     */
    @Inject(method = "getTeamColorValue", at = @At("RETURN"), cancellable = true)
    private void raltavik$teamColor(final CallbackInfoReturnable<Integer> cir) {
        if (RaltaVik.getModuleManager() == null) {
            return;
        }

        final Glow glow = RaltaVik.getModuleManager().get(Glow.class);
        final class_1297 self = (class_1297) (Object) this;

        // Runs for every entity whose team colour is queried, so shouldGlow sits on that path.
        // glow is null when it is not registered.
        if (glow != null && glow.shouldGlow(self)) {
            cir.setReturnValue(glow.getGlowColor(self));
        }
    }
}
