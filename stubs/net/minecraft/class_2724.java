// Stand-in for the game's respawn packet (PlayerRespawnS2CPacket, intermediary class_2724): carries nothing here.
package net.minecraft;

public record class_2724() implements class_2596<class_634> {
}
