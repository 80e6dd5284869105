// Stand-in for the game's core shader key list (ShaderProgramKeys, intermediary class_10142).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_10142 {
    private static final List<class_10156> ALL = new ArrayList<>();

    /**
     * Only two of the game's core keys exist here.
     */
    public static final class_10156 field_53876 = register("core/position_color", class_290.field_1576);
    public static final class_10156 field_53880 = register("core/position_tex_color", class_290.field_1575);

    private class_10142() {
    }

    private static class_10156 register(String path, class_293 format) {
        class_10156 key = new class_10156(class_2960.method_60655("minecraft", path), format, class_10149.field_53930);
        ALL.add(key);
        return key;
    }

    /** getAll: the list itself, which mods add their keys to. */
    public static List<class_10156> method_62901() {
        return ALL;
    }
}
