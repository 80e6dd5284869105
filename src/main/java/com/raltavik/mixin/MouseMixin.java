/*
 * Runs at the start of the mouse handler's button and scroll callbacks. Button presses are only
 * observed and always continue into vanilla handling. Wheel movement is offered to the zoom module
 * first, and the rest of the scroll handler is skipped for that event when zoom consumes it.
 */
package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.utils.Zoom;
import com.raltavik.util.Cps;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Taps raw clicks for the CPS counter and routes the scroll wheel to the zoom module. */
@Mixin(class_312.class)
public class MouseMixin {

	@Inject(method = "onMouseButton", at = @At("HEAD"))
	private void raltavik$onMouseButton(long window, int button, int action, int modifiers, CallbackInfo info) {
		// In GLFW terms action 1 is a press, so releases (0) and key repeats (2) never reach the
		// counter.
		if (action != 1) {
			return; // count presses only
		}
		// GLFW button 0 is left and 1 is right; middle and extra buttons are not counted.
		if (button == 0) {
			Cps.onLeftClick();
		} else if (button == 1) {
			Cps.onRightClick();
		}
	}

	@Inject(method = "onMouseScroll", at = @At("HEAD"), cancellable = true)
	private void raltavik$onMouseScroll(long window, double horizontal, double vertical, CallbackInfo info) {
		// The module manager can still be null early in startup, and then vanilla scrolling is
		// left untouched.
		if (RaltaVik.getModuleManager() == null) {
			return;
		}
		Zoom zoom = RaltaVik.getModuleManager().get(Zoom.class);
		// onScroll returning true means zoom used the wheel delta, so cancelling here keeps that
		// same scroll from also acting in the game.
		if (zoom != null && zoom.onScroll(vertical)) {
			info.cancel();
		}
	}
}
