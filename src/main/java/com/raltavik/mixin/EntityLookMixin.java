package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.combat.FreeLook;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Free Look - hooks {@code changeLookDirection} and, while
 * {@link FreeLook} is active, hands the look delta to it instead of
 * rotating the player.
 *
 * This gate runs on the local player only (and is cancelled only then);
 * other entities rotate normally.
 */
@Mixin(class_1297.class)
public class EntityLookMixin {

    /**
     * Runs at HEAD so that cancelling skips the vanilla rotation entirely. The delta goes to
     * FreeLook instead.
     */
    @Inject(method = "changeLookDirection", at = @At("HEAD"), cancellable = true)
    private void raltavik$freeLook(final double cursorDeltaX, final double cursorDeltaY,
                                      final CallbackInfo ci) {
        // Only the local player's look is redirected.
        if (((class_1297) (Object) this) != class_310.method_1551().field_1724) {
            return;
        }
        if (RaltaVik.getModuleManager() == null) return;

        final FreeLook freeLook = RaltaVik.getModuleManager().get(FreeLook.class);
        if (freeLook == null) return;

        // While FreeLook is inactive the call falls through and the player rotates normally.
        if (freeLook.isActive()) {
            freeLook.applyLook(cursorDeltaX, cursorDeltaY);
            ci.cancel();
        }
    }
}
