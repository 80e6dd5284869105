package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.utils.Zoom;
import com.raltavik.module.visuals.AspectRatio;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hosts the client's view-changing hooks in {@code GameRenderer}:
 *
 *  - {@code getFov}: returns the real FOV × the Zoom module's multiplier
 *    while zoom is active.
 *  - {@code getBasicProjectionMatrix}: on a copy of the matrix, scales the
 *    X-axis (m00 = m11 / aspect) to render at a target aspect ratio.
 */
@Mixin(class_757.class)
public class GameRendererMixin {

    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void raltavik$zoomFov(final class_4184 camera, final float tickDelta,
                                     final boolean changingFov, final CallbackInfoReturnable<Float> cir) {
        if (RaltaVik.getModuleManager() == null) return;

        final Zoom zoom = RaltaVik.getModuleManager().get(Zoom.class);
        if (zoom != null && zoom.isActive()) {
            // A multiplier below 1 narrows the view; for example, 70 × 0.25 gives 17.5.
            cir.setReturnValue(cir.getReturnValueF() * zoom.getFovMultiplier());
        }
    }

    @Inject(method = "getBasicProjectionMatrix", at = @At("RETURN"), cancellable = true)
    private void raltavik$aspectRatio(final float fov, final CallbackInfoReturnable<Matrix4f> cir) {
        if (RaltaVik.getModuleManager() == null) return;

        final AspectRatio aspectRatio = RaltaVik.getModuleManager().get(AspectRatio.class);
        if (aspectRatio == null) return;

        final float target = aspectRatio.getAspect();
        // A zero or negative aspect leaves the projection unchanged, and this check also guards
        // the division below.
        if (target <= 0.0f) return;

        final Matrix4f original = cir.getReturnValue();
        if (original == null) return;

        // Writing to a copy leaves the matrix vanilla returned unchanged.
        final Matrix4f matrix = new Matrix4f(original);
        // For example, m11 of 1.0 with a target of 16/9 sets m00 to 0.5625.
        matrix.m00(matrix.m11() / target);
        cir.setReturnValue(matrix);
    }
}
