package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.visuals.ItemPhysics;

import net.minecraft.class_10428;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5819;
import net.minecraft.class_916;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Item Physics - lays dropped items down. The hook is {@code renderStack}, which the item-entity
 * renderer calls after it has applied the bob and the spin. Tilting there turns the item about
 * its own horizontal axis, so it lies flat and keeps spinning in the ground plane; the same tilt
 * applied before the spin would make the spin roll the item like a wheel and swing the bob
 * sideways.
 */
@Mixin(class_916.class)
public class ItemEntityRendererMixin {

    // Whether the HEAD inject pushed the matrix stack, so RETURN only pops what was pushed.
    @Unique
    private static boolean raltavik$pushed;

    /**
     * Runs for every dropped stack drawn, so it goes through the manager's class map.
     */
    @Unique
    private static ItemPhysics raltavik$module() {
        if (RaltaVik.getModuleManager() == null) return null;
        final ItemPhysics module = RaltaVik.getModuleManager().get(ItemPhysics.class);
        // A disabled module counts as absent, so the stack draws as vanilla.
        return (module != null && module.isEnabled()) ? module : null;
    }

    @Inject(method = "renderStack", at = @At("HEAD"))
    private static void raltavik$layDown(final class_4587 matrices,
                                         final class_4597 vertexConsumers, final int light,
                                         final class_10428 state,
                                         final class_5819 random, final CallbackInfo ci) {
        // Reset before any early exit, so a skipped call never leaves a stale true for RETURN to
        // pop.
        raltavik$pushed = false;
        final ItemPhysics physics = raltavik$module();
        // With the module off nothing is pushed, and RETURN sees the flag still false.
        if (physics == null) return;

        // The push comes before the transforms, so the single pop at RETURN undoes both.
        matrices.method_22903();
        raltavik$pushed = true;
        // Lowered first, while the spin has left the vertical axis vertical, then tilted.
        matrices.method_46416(0.0f, -physics.getSink(), 0.0f);
        matrices.method_22907(physics.getRotation());
    }

    @Inject(method = "renderStack", at = @At("RETURN"))
    private static void raltavik$restore(final class_4587 matrices,
                                         final class_4597 vertexConsumers, final int light,
                                         final class_10428 state,
                                         final class_5819 random, final CallbackInfo ci) {
        // Pops only what HEAD pushed, keeping the stack balanced when the module was off at HEAD.
        if (raltavik$pushed) {
            // The flag is static like the hooks, so this pairing holds only while renderStack
            // calls do not nest.
            raltavik$pushed = false;
            matrices.method_22909();
        }
    }
}
