package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.core.CombatTracker;
import com.raltavik.module.visuals.Glow;

import net.minecraft.class_1297;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Attack and outline hooks on {@code MinecraftClient}:
 *
 *   • @Shadow of `field_1765` - the client's crosshair hit result.
 *   • @Inject at doAttack HEAD - feeds the attacked entity to CombatTracker.
 *   • @Inject at hasOutline RETURN - forces the entity-outline render
 *     path so the Glow module can paint entities.
 */
@Mixin(class_310.class)
public class MinecraftClientMixin {

    @Shadow
    public class_239 field_1765;

    /**
     * Runs at HEAD, so the tracker is told on every doAttack with an entity hit result, before
     * vanilla decides the outcome.
     */
    @Inject(method = "doAttack", at = @At("HEAD"))
    private void raltavik$onAttack(CallbackInfoReturnable<Boolean> cir) {
        // The pattern match also rejects a null field_1765.
        if (this.field_1765 instanceof class_3966 hit) {
            CombatTracker.onAttack(hit.method_17782());
        }
    }

    /**
     * Force the outline-render path true for any entity the Glow module
     * marks as glowing.
     */
    @Inject(method = "hasOutline", at = @At("RETURN"), cancellable = true)
    private void raltavik$hasOutline(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        // Consulted only when vanilla returned false, so vanilla outlines are never turned off
        // here.
        if (!cir.getReturnValueZ() && RaltaVik.getModuleManager() != null) {
            Glow glow = RaltaVik.getModuleManager().get(Glow.class);
            if (glow != null && glow.shouldGlow(entity)) {
                cir.setReturnValue(true);
            }
        }
    }
}
