// Stand-in for the game's player list entry (PlayerListEntry, intermediary class_640): a profile and its latency.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    /** Round trip in milliseconds, as the server reports it. */
    public int latency;

    public class_640(GameProfile profile) {
        this(profile, 0);
    }

    public class_640(GameProfile profile, int latency) {
        this.profile = profile;
        this.latency = latency;
    }

    /** getProfile */
    public GameProfile method_2966() {
        return profile;
    }

    /** getLatency */
    public int method_2959() {
        return latency;
    }
}
