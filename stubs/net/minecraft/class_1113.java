// Stand-in for the game's sound instance (SoundInstance, intermediary class_1113): something the sound manager can play.
package net.minecraft;

public interface class_1113 {
    /** getId */
    class_2960 method_4775();
}
