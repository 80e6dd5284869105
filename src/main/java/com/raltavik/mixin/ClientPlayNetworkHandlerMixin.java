package com.raltavik.mixin;

import com.raltavik.core.CombatTracker;

import net.minecraft.class_1297;
import net.minecraft.class_2663;
import net.minecraft.class_2724;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Forwards packets of interest to {@link CombatTracker}.
 *
 *  - {@code onEntityStatus} with status byte 35 = totem pop.
 *  - {@code onPlayerRespawn} = your own respawn.
 */
@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {

    /** Entity status byte the server sends when a totem is popped. */
    private static final byte TOTEM_USED = 35;

    /**
     * Runs at TAIL, so vanilla handling of the status packet has already finished before the
     * tracker is told.
     */
    @Inject(method = "onEntityStatus", at = @At("TAIL"))
    private void raltavik$onEntityStatus(
            final class_2663 packet,
            final CallbackInfo ci) {
        final class_310 client = class_310.method_1551();
        // method_11469 resolves the entity against field_1687, so nothing can be resolved without
        // it.
        if (client.field_1687 == null) {
            return;
        }

        final byte status = packet.method_11470();
        if (status == TOTEM_USED) {
            final class_1297 entity = packet.method_11469(client.field_1687);
            // The id may not match a loaded entity, in which case the pop is dropped.
            if (entity != null) {
                CombatTracker.onTotemPop(entity);
            }
        }
    }

    @Inject(method = "onPlayerRespawn", at = @At("TAIL"))
    private void raltavik$onRespawn(
            final class_2724 packet,
            final CallbackInfo ci) {
        // Fires for every respawn packet, with no check on world or dimension.
        CombatTracker.onRespawn();
    }

}
