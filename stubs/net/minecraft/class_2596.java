// Stand-in for the game's packet type (Packet, intermediary class_2596).
package net.minecraft;

public interface class_2596<T> {
}
