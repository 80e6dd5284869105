// Stand-in for the game's random source (Random, intermediary class_5819): a java.util.Random behind the game's names.
package net.minecraft;

public interface class_5819 {
    /** setSeed */
    void method_43052(long seed);

    /** nextInt(bound) */
    int method_43048(int bound);

    /** nextFloat */
    float method_43057();

    /** create */
    static class_5819 method_43047() {
        return new Simple(System.nanoTime());
    }

    final class Simple implements class_5819 {
        private final java.util.Random random;

        public Simple(long seed) {
            this.random = new java.util.Random(seed);
        }

        @Override
        public void method_43052(long seed) {
            random.setSeed(seed);
        }

        @Override
        public int method_43048(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public float method_43057() {
            return random.nextFloat();
        }
    }
}
