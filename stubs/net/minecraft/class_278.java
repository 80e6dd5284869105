// Stand-in for the game's shader uniform (Uniform, intermediary class_278): stores the floats it is set to.
package net.minecraft;

import java.util.Arrays;

public class class_278 {
    public final String name;
    public float[] values;

    public class_278(String name, int count) {
        this.name = name;
        this.values = new float[Math.max(1, count)];
    }

    /**
     * In this stub a set with more floats than the uniform holds grows values, and the floats are
     * only stored; the game's uniform keeps a buffer sized by its count and marks itself for
     * upload to GL.
     */
    private void put(float... v) {
        if (values.length < v.length) {
            values = Arrays.copyOf(values, v.length);
        }
        System.arraycopy(v, 0, values, 0, v.length);
    }

    public void method_1251(float value) {
        put(value);
    }

    public void method_1255(float x, float y) {
        put(x, y);
    }

    public void method_35657(float x, float y, float z, float w) {
        put(x, y, z, w);
    }

    @Override
    public String toString() {
        return name + Arrays.toString(values);
    }
}
