package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.event.JumpEvent;

import net.minecraft.class_1309;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Posts {@link JumpEvent} whenever the local player jumps. Only the local
 * player is emitted, other entities' jumps are filtered out here.
 */
@Mixin(class_1309.class)
public class LivingEntityMixin {

    @Inject(method = "jump", at = @At("HEAD"))
    private void raltavik$onJump(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        // Identity check against field_1724; when that is null, no entity passes.
        if (self != class_310.method_1551().field_1724) {
            return;
        }
        // If the event bus is not yet available the jump is not posted.
        if (RaltaVik.getEventBus() != null) {
            RaltaVik.getEventBus().post(new JumpEvent(self.method_19538()));
        }
    }
}
