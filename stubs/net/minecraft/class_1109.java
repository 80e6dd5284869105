// Stand-in for the game's positioned sound (PositionedSoundInstance, intermediary class_1109): a sound with pitch and volume.
package net.minecraft;

public class class_1109 implements class_1113 {
    public final class_3414 sound;
    public final float pitch;
    public final float volume;

    public class_1109(class_3414 sound, float pitch, float volume) {
        this.sound = sound;
        this.pitch = pitch;
        this.volume = volume;
    }

    /** master(sound, pitch, volume): a non-positional UI sound. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, pitch, volume);
    }

    @Override
    public class_2960 method_4775() {
        return sound.id();
    }

    @Override
    public String toString() {
        return method_4775() + " " + pitch + " " + volume;
    }
}
