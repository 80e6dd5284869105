/*
 * Shows a notice to the local player as a bold "Flux" in the given color, followed by "Visuals "
 * and the message. When there is no local player, the notice is dropped silently.
 */
package com.raltavik.util;

import com.raltavik.ui.Theme;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;

/**
 * Sends coloured notices with a "FluxVisuals" prefix into the local player's chat.
 */
public final class ChatUtil {

    private ChatUtil() {
    }

    /** Sends an informational notice (theme accent). */
    public static void info(String message) {
        send(message, Theme.accent);
    }

    /** Sends an error notice (red). */
    public static void error(String message) {
        send(message, 0xFFFF5555);
    }

    public static void send(String message, int color) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        // The color is masked to its low 24 bits, dropping alpha: 0xFFFF5555 becomes 0xFF5555.
        class_5250 prefix = class_2561.method_43470("Flux")
                .method_10862(class_2583.field_24360.method_36139(color & 0x00FFFFFF).method_10982(true))
                .method_10852(class_2561.method_43470("Visuals ")
                        .method_10862(class_2583.field_24360.method_36139(0x00FFFFFF).method_10982(false)));
        client.field_1724.method_7353(
                prefix.method_10852(class_2561.method_43470(message).method_27692(class_124.field_1080)),
                false);
    }
}
