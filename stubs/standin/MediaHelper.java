// Stand-in for the Windows media-session helper process: a tiny player with a playlist of tracks,
// printing its state line once a second and after every command, and obeying toggle / next /
// previous from stdin.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Run as {@code java -cp <classes> standin.MediaHelper [title:artist:seconds ...]}; the mod
 * starts it when the system property {@code raltavik.mediaHelper} holds that command line.
 * Underscores in an argument stand for spaces (the mod splits the command line on spaces).
 * Without arguments it plays two built-in tracks.
 *
 * <p>Output, one line each: {@code title\tartist\tpositionSec\tdurationSec\tplaying(0/1)\tappId}.
 * The first track starts playing at 0 s; the position advances one second per second while
 * playing, and the end of a track moves on to the next one. {@code next} and {@code previous}
 * switch tracks (wrapping around) and restart at 0 s; {@code toggle} flips playing. The helper
 * exits when its stdin closes.
 */
public final class MediaHelper {

    private static final String APP_ID = "Standin.MediaHelper_1!App";

    private static final class Track {
        final String title;
        final String artist;
        final int duration;

        Track(String title, String artist, int duration) {
            this.title = title;
            this.artist = artist;
            this.duration = duration;
        }
    }

    private final List<Track> tracks;
    private final PrintStream out;
    private int index;
    private int position;
    private boolean playing = true;

    private MediaHelper(List<Track> tracks, PrintStream out) {
        this.tracks = tracks;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        List<Track> tracks = new ArrayList<>();
        for (String arg : args) {
            tracks.add(parse(arg));
        }
        if (tracks.isEmpty()) {
            tracks.add(new Track("Stand-in Song", "Stand-in Artist", 180));
            tracks.add(new Track("Second Song", "Other Artist", 240));
        }
        MediaHelper helper = new MediaHelper(tracks, new PrintStream(System.out, true, StandardCharsets.UTF_8));

        Thread clock = new Thread(helper::runClock, "media clock");
        clock.setDaemon(true);
        clock.start();

        helper.print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            helper.command(line.trim());
        }
        // stdin closed: the mod stopped the session.
        System.exit(0);
    }

    /** {@code title:artist:seconds}; missing parts get defaults. */
    private static Track parse(String arg) {
        String[] parts = arg.replace('_', ' ').split(":");
        String title = parts[0];
        String artist = parts.length > 1 ? parts[1] : "Unknown Artist";
        int duration = 180;
        if (parts.length > 2) {
            try {
                duration = Math.max(1, Integer.parseInt(parts[2].trim()));
            } catch (NumberFormatException ignored) {
                // keeps the default length
            }
        }
        return new Track(title, artist, duration);
    }

    private void runClock() {
        while (true) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
            tick();
        }
    }

    private synchronized void tick() {
        if (playing) {
            position++;
            if (position >= tracks.get(index).duration) {
                index = (index + 1) % tracks.size();
                position = 0;
            }
        }
        print();
    }

    private synchronized void command(String word) {
        switch (word) {
            case "toggle":
                playing = !playing;
                break;
            case "next":
                index = (index + 1) % tracks.size();
                position = 0;
                break;
            case "previous":
                index = (index - 1 + tracks.size()) % tracks.size();
                position = 0;
                break;
            default:
                // Unknown words are ignored, as the real helper does.
                return;
        }
        print();
    }

    private synchronized void print() {
        Track track = tracks.get(index);
        out.println(track.title + "\t" + track.artist + "\t" + position + "\t" + track.duration + "\t"
                + (playing ? 1 : 0) + "\t" + APP_ID);
    }
}
