package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.combat.FreeLook;

import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Free Look - the camera half. EntityLookMixin keeps the player's own rotation still and feeds
 * the mouse to {@link FreeLook}; here the camera takes FreeLook's angles instead of the player's.
 *
 * The angles are swapped on the way into {@code setRotation}, which the camera's per-frame
 * {@code update} calls with the player's angles before it backs the third-person camera away
 * from the player. Swapping them there, rather than after update returns, makes that step back
 * follow the free direction too, so the camera orbits the player instead of looking sideways
 * from behind their back. The front view's second, flipped call gets the same angles, so
 * while free look runs the camera always looks the free way.
 */
@Mixin(class_4184.class)
public class CameraMixin {

    /**
     * Returns FreeLook only while it is active, so callers need one null test.
     */
    @Unique
    private static FreeLook raltavik$active() {
        // With no manager the hooks leave the angles unchanged.
        if (RaltaVik.getModuleManager() == null) return null;
        final FreeLook freeLook = RaltaVik.getModuleManager().get(FreeLook.class);
        return (freeLook != null && freeLook.isActive()) ? freeLook : null;
    }

    /**
     * argsOnly with ordinal 0 selects the first float parameter, the yaw; ordinal 1 below selects
     * the pitch.
     */
    @ModifyVariable(method = "setRotation", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float raltavik$freeYaw(final float yaw) {
        final FreeLook freeLook = raltavik$active();
        // Each hook checks for an active FreeLook on its own.
        return freeLook == null ? yaw : freeLook.getYaw();
    }

    @ModifyVariable(method = "setRotation", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private float raltavik$freePitch(final float pitch) {
        final FreeLook freeLook = raltavik$active();
        return freeLook == null ? pitch : freeLook.getPitch();
    }
}
