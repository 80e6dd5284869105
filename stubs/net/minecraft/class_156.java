// Stand-in for the game's utilities (Util, intermediary class_156): the operating system, whose "open" only records the path.
package net.minecraft;

import java.nio.file.Path;
import java.util.Locale;

public class class_156 {
    private class_156() {
    }

    /** getOperatingSystem */
    public static class_158 method_668() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) {
            return class_158.WINDOWS;
        }
        if (os.contains("mac")) {
            return class_158.OSX;
        }
        if (os.contains("linux") || os.contains("unix")) {
            return class_158.LINUX;
        }
        // Solaris gives UNKNOWN here; the game has a SOLARIS value for it.
        return class_158.UNKNOWN;
    }

    /** Util.OperatingSystem */
    public enum class_158 {
        LINUX, WINDOWS, OSX, UNKNOWN;

        /** The last path asked to be opened. */
        public static Path lastOpened;

        /** open: prints and records the path; opens nothing. */
        public void method_60932(Path path) {
            lastOpened = path;
            System.out.println("[OPEN] " + path);
        }
    }
}
