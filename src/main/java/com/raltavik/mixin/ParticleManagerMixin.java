/*
 * Swaps the vanilla block-break particle burst for the break particles module's own effect while
 * that module is enabled. In every other case, including a null manager, the vanilla method runs
 * unchanged.
 */
package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.visuals.BreakParticles;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_702.class)
public class ParticleManagerMixin {

	@Inject(method = "addBlockBreakParticles", at = @At("HEAD"), cancellable = true)
	private void raltavik$breakParticles(class_2338 pos, class_2680 state, CallbackInfo info) {
		if (RaltaVik.getModuleManager() == null) {
			return;
		}
		BreakParticles module = RaltaVik.getModuleManager().get(BreakParticles.class);
		if (module == null || !module.isEnabled()) {
			return;
		}
		// Because this runs at HEAD and then cancels, only the module's particles appear for this
		// block.
		module.spawn(pos);
		info.cancel();
	}
}
