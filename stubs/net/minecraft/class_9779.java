// Stand-in for the game's render tick counter (RenderTickCounter, intermediary class_9779), with a settable implementation.
package net.minecraft;

public interface class_9779 {
    /** getLastFrameDuration, in ticks. */
    float method_60636();

    /** getTickDelta */
    float method_60637(boolean ignoreFreeze);

    /** Fixed values the host sets: 60 fps at 20 ticks per second by default. */
    class Fixed implements class_9779 {
        public float lastFrameDuration = 20.0F / 60.0F;
        public float tickDelta = 1.0F;

        @Override
        public float method_60636() {
            return lastFrameDuration;
        }

        @Override
        public float method_60637(boolean ignoreFreeze) {
            return tickDelta;
        }
    }
}
