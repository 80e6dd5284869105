/*
 * Every item glint draw checks the EnchantGlint module. When the glint flag is set and the module
 * asks for tinting, the vanilla consumer is kept as the inner buffer and wrapped. Otherwise the
 * vanilla result is returned untouched.
 */
package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.visuals.EnchantGlint;
import com.raltavik.ui.render.TintedVertexConsumer;

import net.minecraft.class_1921;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Recolours the enchantment glint by wrapping the glint vertex consumer
 * returned from {@code getItemGlintConsumer} in a
 * {@link TintedVertexConsumer} with the EnchantGlint module's tint.
 */
@Mixin(class_918.class)
public class ItemRendererMixin {

    /**
     * Hooking at RETURN means the vanilla consumer already exists to be wrapped, and cancellable
     * is required for setReturnValue to take effect.
     */
    @Inject(method = "getItemGlintConsumer", at = @At("RETURN"), cancellable = true)
    private static void raltavik$tintGlint(
            final class_4597 provider,
            final class_1921 layer,
            final boolean solid,
            final boolean glint,
            final CallbackInfoReturnable<class_4588> cir) {
        // With glint false there is no glint layer to recolour, and without a module manager there
        // is no module to ask.
        if (!glint || RaltaVik.getModuleManager() == null) {
            return;
        }
        final EnchantGlint module = RaltaVik.getModuleManager().get(EnchantGlint.class);
        if (module == null || !module.shouldTint()) {
            return;
        }
        // A null consumer is passed through as is rather than wrapped.
        final class_4588 buffer = cir.getReturnValue();
        if (buffer != null) {
            cir.setReturnValue(new TintedVertexConsumer(buffer, module.getTint()));
        }
    }
}
