// Stand-in for the game's shader program (ShaderProgram, intermediary class_5944): the key and its declared uniforms.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_5944 {
    public final class_10156 key;
    public final Map<String, class_284> uniforms;

    public class_5944(class_10156 key, Map<String, class_284> uniforms) {
        this.key = key;
        this.uniforms = Collections.unmodifiableMap(new LinkedHashMap<>(uniforms));
    }

    /** getUniform: null when the program does not declare it. */
    public class_284 method_34582(String name) {
        return uniforms.get(name);
    }

    @Override
    public String toString() {
        return "ShaderProgram[" + key.comp_3093() + ", uniforms " + uniforms.keySet() + "]";
    }
}
