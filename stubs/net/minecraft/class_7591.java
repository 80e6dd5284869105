// Stand-in for the game's chat message indicator (MessageIndicator, intermediary class_7591): colour, text and log name.
package net.minecraft;

public record class_7591(int indicatorColor, class_2561 text, String loggedName) {
}
