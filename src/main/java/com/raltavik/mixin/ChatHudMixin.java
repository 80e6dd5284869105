package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.module.utils.ChatTimestamps;

import net.minecraft.class_2561;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Chat Timestamps - every line added to the chat HUD passes through
 * {@code addMessage(Text, MessageSignatureData, MessageIndicator)}; the one-argument overload
 * calls it too. The message is swapped at HEAD for the stamped copy, so the HUD, its history
 * and the log all get the stamped line.
 */
@Mixin(class_338.class)
public class ChatHudMixin {

    /**
     * Ordinal 0 among the Text parameters is the message itself.
     */
    @ModifyVariable(method = "addMessage", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_2561 raltavik$timestamp(final class_2561 message) {
        // A null message or a missing manager passes the argument through untouched.
        if (message == null || RaltaVik.getModuleManager() == null) return message;

        final ChatTimestamps timestamps = RaltaVik.getModuleManager().get(ChatTimestamps.class);
        // While the module is off the message passes unchanged.
        if (timestamps == null || !timestamps.isEnabled()) return message;
        // decorate runs once per added line, and what it returns is what the method goes on to
        // use.
        return timestamps.decorate(message);
    }
}
