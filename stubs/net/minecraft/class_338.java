// Stand-in for the game's chat HUD (ChatHud, intermediary class_338): keeps each added line and prints it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    /** Every line added, oldest first. */
    public final List<class_2561> messages = new ArrayList<>();

    /** addMessage(Text) */
    public void method_1812(class_2561 message) {
        method_44811(message, null, null);
    }

    /** addMessage(Text, MessageSignatureData, MessageIndicator): every chat line passes here. */
    public void method_44811(class_2561 message, class_7469 signature, class_7591 indicator) {
        // Unbounded here; the game's chat keeps at most 100 lines.
        messages.add(message);
        System.out.println("[CHAT] " + (message == null ? "" : message.getString()));
    }
}
