package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.visuals.CustomCrosshair;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides the vanilla crosshair for the Custom Crosshair module.
 *
 * When {@code shouldHideVanilla()} is true the vanilla crosshair render is
 * cancelled at HEAD.
 */
@Mixin(class_329.class)
public class InGameHudMixin {

    /**
     * A HEAD cancel skips the whole vanilla crosshair draw. There is no isEnabled check here;
     * shouldHideVanilla alone decides.
     */
    @Inject(method = "renderCrosshair", at = @At("HEAD"), cancellable = true)
    private void raltavik$customCrosshair(
            final class_332 context,
            final class_9779 tickCounter,
            final CallbackInfo ci) {
        if (RaltaVik.getModuleManager() == null) {
            return;
        }

        final CustomCrosshair crosshair = RaltaVik.getModuleManager().get(CustomCrosshair.class);
        if (crosshair != null && crosshair.shouldHideVanilla()) {
            ci.cancel();
        }
    }
}
