// Stand-in for the game's message signature (MessageSignatureData, intermediary class_7469): the signature bytes.
package net.minecraft;

public record class_7469(byte[] data) {
}
