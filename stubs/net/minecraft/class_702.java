// Stand-in for the game's particle manager (ParticleManager, intermediary class_702): counts block-break effects.
package net.minecraft;

public class class_702 {
    public int blockBreakParticles;

    /** addBlockBreakParticles */
    public void method_3046(class_2338 pos, class_2680 state) {
        blockBreakParticles++;
    }
}
