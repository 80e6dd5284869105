// Stand-in for the game's sound manager (SoundManager, intermediary class_1144): plays nothing, records and prints each sound.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    public final List<class_1113> played = new ArrayList<>();

    /** play */
    public void method_4873(class_1113 sound) {
        played.add(sound);
        if (sound instanceof class_1109 positioned) {
            System.out.println("[SOUND] " + positioned);
        } else {
            System.out.println("[SOUND] " + (sound == null ? null : sound.method_4775()));
        }
    }
}
