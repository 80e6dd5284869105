package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.visuals.BetterFire;
import com.raltavik.ui.render.TintedVertexConsumer;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reshapes the first-person fire overlay via {@code renderFireOverlay}
 * for the BetterFire module:
 *  - Hides it entirely when the module says so.
 *  - Drops the overlay down and scales its height.
 *  - Fades the fire by tinting its vertex color with {@code getTint()},
 *    routed through the {@code vertexConsumers} ModifyVariable.
 */
@Mixin(class_4603.class)
public class InGameOverlayRendererMixin {

    // Whether the HEAD inject pushed the matrix stack, so RETURN only pops
    // what was pushed.
    @Unique
    private static boolean raltavik$pushed;

    /**
     * Returns null both when no manager exists and when BetterFire is off, so callers only need
     * one null test.
     */
    @Unique
    private static BetterFire raltavik$module() {
        if (RaltaVik.getModuleManager() == null) return null;
        final BetterFire module = RaltaVik.getModuleManager().get(BetterFire.class);
        return (module != null && module.isEnabled()) ? module : null;
    }

    @Inject(method = "renderFireOverlay", at = @At("HEAD"), cancellable = true)
    private static void raltavik$shrinkFire(class_4587 matrices,
                                               class_4597 vertexConsumers,
                                               CallbackInfo ci) {
        // Reset before any early exit, so a skipped call never leaves a stale true for RETURN to
        // pop.
        raltavik$pushed = false;
        final BetterFire fire = raltavik$module();
        if (fire == null) return;
        if (fire.isHidden()) {
            ci.cancel();
            return;
        }

        // The push comes before the transforms, so the single pop at RETURN undoes both the drop
        // and the scale.
        matrices.method_22903();
        raltavik$pushed = true;
        // Lower the overlay, then scale its height.
        matrices.method_46416(0.0f, -fire.getDrop(), 0.0f);
        matrices.method_22905(1.0f, fire.getHeightScale(), 1.0f);
    }

    @Inject(method = "renderFireOverlay", at = @At("RETURN"))
    private static void raltavik$restoreFire(class_4587 matrices,
                                                class_4597 vertexConsumers,
                                                CallbackInfo ci) {
        // Pops only what HEAD pushed, keeping the stack balanced when the module was off at HEAD.
        if (raltavik$pushed) {
            raltavik$pushed = false;
            matrices.method_22909();
        }
    }

    /**
     * When hidden, the HEAD inject cancels the call, so the unchanged provider is returned.
     */
    @ModifyVariable(method = "renderFireOverlay", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private static class_4597 raltavik$fadeFire(
            final class_4597 original) {
        final BetterFire fire = raltavik$module();
        if (fire == null || fire.isHidden()) return original;
        final int tint = fire.getTint();
        // Every buffer fetched through this provider during the overlay is wrapped with the same
        // tint.
        return renderLayer -> new TintedVertexConsumer(original.getBuffer(renderLayer), tint);
    }
}
