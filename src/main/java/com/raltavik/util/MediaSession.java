package com.raltavik.util;

import com.raltavik.RaltaVik;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * The system media session (the track the OS media controls show), read from a small helper
 * process. The helper prints one state line per second and after each command:
 * {@code title\tartist\tpositionSec\tdurationSec\tplaying(0/1)\tappId}, or {@code ERR <message>};
 * it reads {@code toggle}, {@code next} and {@code previous} lines on its stdin.
 *
 * <p>A background thread parses the lines; the render thread reads the last state every frame,
 * so the state is one immutable snapshot behind a volatile field.
 *
 * <p>The helper's command line is the system property {@code raltavik.mediaHelper} (split on
 * spaces); without it, Windows uses PowerShell with the system media transport controls, and
 * other systems have no session.
 */
public final class MediaSession {

    public static final String HELPER_PROPERTY = "raltavik.mediaHelper";

    /**
     * Reads the Windows system media transport controls: a state line every second, and the
     * session's play/pause, next and previous for the commands read from stdin. Sent as
     * -EncodedCommand, so no quoting has to survive the Windows command line.
     */
    private static final String WINDOWS_SCRIPT = String.join("\n",
            "[Console]::OutputEncoding = [Text.Encoding]::UTF8",
            "Add-Type -AssemblyName System.Runtime.WindowsRuntime",
            "$null = [Windows.Media.Control.GlobalSystemMediaTransportControlsSessionManager,Windows.Media.Control,ContentType=WindowsRuntime]",
            "$asTask = [System.WindowsRuntimeSystemExtensions].GetMethods() | Where-Object {",
            "    $_.Name -eq 'AsTask' -and $_.GetParameters().Count -eq 1 -and",
            "    $_.GetParameters()[0].ParameterType.Name -eq 'IAsyncOperation`1' } | Select-Object -First 1",
            "function Await($op, [Type]$type) {",
            "    $task = $asTask.MakeGenericMethod($type).Invoke($null, @($op))",
            "    $null = $task.Wait(-1)",
            "    $task.Result",
            "}",
            "function Clean($s) { if ($s) { ($s -replace \"`t|`r|`n\", ' ') } else { '' } }",
            "$manager = Await ([Windows.Media.Control.GlobalSystemMediaTransportControlsSessionManager]::RequestAsync()) "
                    + "([Windows.Media.Control.GlobalSystemMediaTransportControlsSessionManager])",
            "$command = [Console]::In.ReadLineAsync()",
            "while ($true) {",
            "    if ($command.Wait(1000)) {",
            "        $line = $command.Result",
            "        if ($line -eq $null) { break }",
            "        $session = $manager.GetCurrentSession()",
            "        if ($session) {",
            "            switch ($line.Trim()) {",
            "                'toggle' { $null = Await ($session.TryTogglePlayPauseAsync()) ([bool]) }",
            "                'next' { $null = Await ($session.TrySkipNextAsync()) ([bool]) }",
            "                'previous' { $null = Await ($session.TrySkipPreviousAsync()) ([bool]) }",
            "            }",
            "        }",
            "        $command = [Console]::In.ReadLineAsync()",
            "    }",
            "    try {",
            "        $session = $manager.GetCurrentSession()",
            "        if (-not $session) {",
            "            [Console]::Out.WriteLine('ERR нет активного плеера')",
            "        } else {",
            "            $media = Await ($session.TryGetMediaPropertiesAsync()) "
                    + "([Windows.Media.Control.GlobalSystemMediaTransportControlsSessionMediaProperties])",
            "            $timeline = $session.GetTimelineProperties()",
            "            $playing = if ($session.GetPlaybackInfo().PlaybackStatus -eq 'Playing') { 1 } else { 0 }",
            "            [Console]::Out.WriteLine(((Clean $media.Title), (Clean $media.Artist),",
            "                [int]$timeline.Position.TotalSeconds, [int]$timeline.EndTime.TotalSeconds,",
            "                $playing, (Clean $session.SourceAppUserModelId)) -join \"`t\")",
            "        }",
            "    } catch {",
            "        [Console]::Out.WriteLine('ERR ' + (Clean $_.Exception.Message))",
            "    }",
            "    [Console]::Out.Flush()",
            "}");

    /** One parsed state line; replaced as a whole, so a frame never mixes two lines. */
    private static final class State {
        final String title;
        final String artist;
        final int position;
        final int duration;
        final boolean playing;
        final String app;

        State(String title, String artist, int position, int duration, boolean playing, String app) {
            this.title = title;
            this.artist = artist;
            this.position = position;
            this.duration = duration;
            this.playing = playing;
            this.app = app;
        }
    }

    /** Guards the process and its stdin; the state fields are volatile and need no lock. */
    private static final Object LOCK = new Object();
    /**
     * process and commands are read and written only while holding LOCK and are set or cleared
     * together. A null process means no helper is current.
     */
    private static Process process;
    private static Writer commands;

    /**
     * Null means no session is known. Readers copy the field once, so all getters see one
     * snapshot.
     */
    private static volatile State state;
    private static volatile String lastError = "";

    private MediaSession() {
    }

    /** Launches the helper; does nothing while one is already running. */
    public static void start() {
        synchronized (LOCK) {
            // This alive check comes first, so repeated calls never launch a second helper.
            if (process != null && process.isAlive()) return;
            // A helper that died on its own is cleaned up before the new one starts.
            stopLocked();
            // Support is checked only after stopLocked, so a dead helper is always cleared even
            // when no new one can start.
            if (!isSupported()) return;

            List<String> command = command();
            Process started;
            try {
                ProcessBuilder builder = new ProcessBuilder(command);
                // Nothing reads stderr, so it is dropped instead of filling the pipe and stalling
                // the helper.
                builder.redirectError(ProcessBuilder.Redirect.DISCARD);
                started = builder.start();
            } catch (IOException | RuntimeException e) {
                // ProcessBuilder can also throw unchecked exceptions, and those are turned into
                // the same warning instead of escaping to the caller.
                RaltaVik.LOGGER.warn("Media helper could not start: {}", command, e);
                lastError = "медиа-сессия не запустилась";
                return;
            }
            // process is assigned only after a successful start, so a failed launch leaves it
            // null.
            process = started;
            commands = new OutputStreamWriter(started.getOutputStream(), StandardCharsets.UTF_8);
            lastError = "";

            // The reader is given this Process object, not the field, so it can later tell whether
            // it is still the current helper.
            Thread reader = new Thread(() -> readLoop(started), "RaltaVik media session");
            // A daemon thread never keeps the game from exiting.
            reader.setDaemon(true);
            reader.start();
        }
    }

    /** Ends the helper and forgets the track. */
    public static void stop() {
        synchronized (LOCK) {
            stopLocked();
        }
    }

    private static void stopLocked() {
        if (process != null) {
            // Closing stdin lets the helper end by itself; destroy covers one that does not.
            try {
                // commands is never null here, because start assigns it together with process.
                commands.close();
            } catch (IOException ignored) {
                // The helper may already be gone.
            }
            process.destroy();
        }
        process = null;
        commands = null;
        // Clearing state here makes a stopped session read as "no track" at once.
        state = null;
        lastError = "";
    }

    /** True when a helper command line is configured or the system is Windows. */
    public static boolean isSupported() {
        String helper = System.getProperty(HELPER_PROPERTY);
        if (helper != null && !helper.isBlank()) return true;
        // The empty default means a missing os.name gives false instead of failing.
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
    }

    public static boolean hasTrack() {
        State s = state;
        // An empty title counts as no track, even though a state (and its app id) exists.
        return s != null && !s.title.isEmpty();
    }

    public static String getTitle() {
        State s = state;
        return s == null ? "" : s.title;
    }

    public static String getArtist() {
        State s = state;
        return s == null ? "" : s.artist;
    }

    /** Seconds into the track. */
    public static int getPosition() {
        State s = state;
        return s == null ? 0 : s.position;
    }

    /** Track length in seconds; 0 when unknown. */
    public static int getDuration() {
        State s = state;
        return s == null ? 0 : s.duration;
    }

    public static boolean isPlaying() {
        State s = state;
        return s != null && s.playing;
    }

    /** The source app id (e.g. {@code Spotify.exe}); empty when unknown. */
    public static String getApp() {
        State s = state;
        return s == null ? "" : s.app;
    }

    /** The last problem reported by or about the helper; empty when there is none. */
    public static String getLastError() {
        return lastError;
    }

    public static void togglePlayPause() {
        send("toggle");
    }

    public static void next() {
        send("next");
    }

    public static void previous() {
        send("previous");
    }

    private static void send(String word) {
        synchronized (LOCK) {
            // Without a running helper, the command is dropped silently.
            if (commands == null) return;
            try {
                commands.write(word + "\n");
                // Flushed per command, so the helper acts on it at once.
                commands.flush();
            } catch (IOException e) {
                // A failed write only records the message here; the helper stays as it is.
                lastError = "медиа-сессия не отвечает";
            }
        }
    }

    private static List<String> command() {
        String helper = System.getProperty(HELPER_PROPERTY);
        if (helper != null && !helper.isBlank()) {
            // The line is split on runs of spaces after trimming, so doubled spaces never produce
            // empty arguments. An argument itself cannot contain a space.
            return Arrays.asList(helper.trim().split(" +"));
        }
        // -EncodedCommand takes Base64 of UTF-16LE text, which is why that charset is used here
        // and not UTF-8.
        String encoded = Base64.getEncoder().encodeToString(WINDOWS_SCRIPT.getBytes(StandardCharsets.UTF_16LE));
        return List.of("powershell.exe", "-NoProfile", "-NonInteractive",
                "-ExecutionPolicy", "Bypass", "-EncodedCommand", encoded);
    }

    private static void readLoop(Process helper) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(helper.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // readLine returns null once the helper's stdout closes, which ends the loop.
            while ((line = reader.readLine()) != null) {
                accept(helper, line);
            }
        } catch (IOException ignored) {
            // The stream closes under the reader when stop() ends the helper.
        }
        // Checked under LOCK, so this cannot interleave with start() installing a new helper.
        synchronized (LOCK) {
            // A helper that ends by itself leaves no stale track behind; after stop() or a
            // restart this helper is no longer the current one and nothing is touched.
            if (process == helper) {
                state = null;
                lastError = "медиа-сессия завершилась";
            }
        }
    }

    private static void accept(Process helper, String line) {
        synchronized (LOCK) {
            // Lines still buffered from a helper that was stopped are dropped.
            if (process != helper) return;
            if (line.startsWith("ERR")) {
                state = null;
                // substring(3) drops exactly the "ERR" prefix, and trim removes the space after
                // it.
                lastError = line.substring(3).trim();
                return;
            }
            // The limit of -1 keeps trailing empty fields, so a line ending in an empty app id
            // still splits into six parts.
            String[] parts = line.split("\t", -1);
            // A shorter line is ignored, and the previous state stays.
            if (parts.length < 6) return;
            // An empty title means the player is open with nothing loaded; its app id is still
            // kept.
            state = new State(parts[0], parts[1], seconds(parts[2]), seconds(parts[3]),
                    "1".equals(parts[4].trim()), parts[5]);
            lastError = "";
        }
    }

    /** Whole seconds from an integer or decimal field; 0 when it is not a number. */
    private static int seconds(String field) {
        try {
            // "12.9" gives 12, and "-3" gives 0. "NaN" parses, passes through Math.max and becomes
            // 0 in the cast, while huge values are capped at Integer.MAX_VALUE.
            return (int) Math.max(0, Math.floor(Double.parseDouble(field.trim())));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
