package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.visuals.Viewmodel;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Viewmodel - hooks {@code renderFirstPersonItem}, which draws one hand's item (or bare arm) in
 * first person:
 *  - Scales the swing progress by {@code getSwingScale()}.
 *  - Holds the equip progress at 0 (fully raised) when the equip animation is switched off.
 *  - Applies the per-arm offset, rotation and scale before vanilla positions the item.
 */
@Mixin(class_759.class)
public class HeldItemRendererMixin {

    // Whether the HEAD inject pushed the matrix stack, so RETURN only pops what was pushed.
    @Unique
    private boolean raltavik$pushed;

    /**
     * Returns null both when no manager exists and when Viewmodel is off, so callers only need
     * one null test.
     */
    @Unique
    private static Viewmodel raltavik$module() {
        if (RaltaVik.getModuleManager() == null) return null;
        final Viewmodel module = RaltaVik.getModuleManager().get(Viewmodel.class);
        // A disabled module counts as absent, so every hook falls back to the vanilla value.
        return (module != null && module.isEnabled()) ? module : null;
    }

    /**
     * Float ordinal 2 is swingProgress (after tickDelta and pitch). 0 leaves the item at rest,
     * so a swing scale of 0 removes the swing.
     */
    @ModifyVariable(method = "renderFirstPersonItem", at = @At("HEAD"), argsOnly = true, ordinal = 2)
    private float raltavik$scaleSwing(final float swingProgress) {
        final Viewmodel viewmodel = raltavik$module();
        // For example, progress 0.5 at a scale of 0.5 draws the pose of 0.25.
        return viewmodel == null ? swingProgress : swingProgress * viewmodel.getSwingScale();
    }

    /**
     * Float ordinal 3 is equipProgress, where 0 is fully raised and 1 fully lowered, so 0 skips
     * the lowering and raising on a slot change.
     */
    @ModifyVariable(method = "renderFirstPersonItem", at = @At("HEAD"), argsOnly = true, ordinal = 3)
    private float raltavik$skipEquip(final float equipProgress) {
        final Viewmodel viewmodel = raltavik$module();
        // Only the value passed to this call changes.
        return viewmodel != null && viewmodel.shouldSkipEquipAnimation() ? 0.0f : equipProgress;
    }

    /**
     * Runs once per hand. The module can be toggled between HEAD and RETURN, so the flag, not the
     * module state, decides whether RETURN pops.
     */
    @Inject(method = "renderFirstPersonItem", at = @At("HEAD"))
    private void raltavik$applyViewmodel(final class_742 player, final float tickDelta,
                                          final float pitch, final class_1268 hand,
                                          final float swingProgress, final class_1799 item,
                                          final float equipProgress, final class_4587 matrices,
                                          final class_4597 vertexConsumers, final int light,
                                          final CallbackInfo ci) {
        // Reset before any early exit, so a skipped call never leaves a stale true for RETURN to
        // pop.
        raltavik$pushed = false;
        final Viewmodel viewmodel = raltavik$module();
        // With the module off nothing is pushed, and RETURN sees the flag still false.
        if (viewmodel == null) return;

        // The arm is worked out as vanilla does: the main hand is on the player's main arm, the
        // off hand on the other one, so left-handed players get the right settings too.
        final class_1306 mainArm = player.method_6068();
        final class_1306 arm = hand == class_1268.field_5808
                ? mainArm : mainArm.method_5928();

        // The push comes first, so the single pop at RETURN undoes the whole transform and the
        // other hand starts from the untouched stack.
        matrices.method_22903();
        raltavik$pushed = true;
        // apply runs after the push, so all its transforms land on the pushed entry.
        viewmodel.apply(matrices, hand, arm);
    }

    @Inject(method = "renderFirstPersonItem", at = @At("RETURN"))
    private void raltavik$restoreViewmodel(final class_742 player, final float tickDelta,
                                            final float pitch, final class_1268 hand,
                                            final float swingProgress, final class_1799 item,
                                            final float equipProgress, final class_4587 matrices,
                                            final class_4597 vertexConsumers, final int light,
                                            final CallbackInfo ci) {
        // Pops only what HEAD pushed, keeping the stack balanced when the module was off at HEAD.
        if (raltavik$pushed) {
            raltavik$pushed = false;
            matrices.method_22909();
        }
    }
}
