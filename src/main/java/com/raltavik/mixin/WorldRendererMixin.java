/*
 * Adds two hooks at the head of the vanilla block outline draw. One replaces the first int
 * argument with the module's colour while the module is enabled. The other cancels the draw
 * outright when the module asks to skip it.
 */
package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.visuals.BlockOutline;

import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the block outline module recolour the vanilla block outline or skip drawing it.
 */
@Mixin(class_761.class)
public class WorldRendererMixin {

	/**
	 * argsOnly with ordinal 0 targets the first int parameter of the method, which is treated here
	 * as the outline colour.
	 */
	@ModifyVariable(method = "drawBlockOutline", at = @At("HEAD"), argsOnly = true, ordinal = 0)
	private int raltavik$outlineColor(int color) {
		if (RaltaVik.getModuleManager() == null) {
			return color;
		}
		BlockOutline module = RaltaVik.getModuleManager().get(BlockOutline.class);
		// When the module is missing or disabled, the caller's colour passes through unchanged.
		return (module != null && module.isEnabled()) ? module.getOutlineColor() : color;
	}

	@Inject(method = "drawBlockOutline", at = @At("HEAD"), cancellable = true)
	private void raltavik$skipOutline(CallbackInfo ci) {
		if (RaltaVik.getModuleManager() == null) {
			return;
		}
		BlockOutline module = RaltaVik.getModuleManager().get(BlockOutline.class);
		// Cancelling skips the whole outline for this call, so any recoloured argument has no
		// effect then.
		if (module != null && module.shouldSkipOutline()) {
			ci.cancel();
		}
	}
}
