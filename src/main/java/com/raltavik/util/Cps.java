package com.raltavik.util;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Clicks per second for the keystrokes widget: the number of presses of each mouse button within
 * the last second.
 *
 * <p>The mouse hook records a timestamp per press and the widget counts the ones that are still
 * younger than a second. Old timestamps are dropped on both sides, so the queues stay small even
 * while the widget is off and nobody reads them.</p>
 */
public final class Cps {

    /** The counting window: clicks older than this no longer count. */
    private static final long WINDOW_MS = 1000L;

    /**
     * Each queue holds timestamps oldest first and is only touched inside record and count, which
     * hold the class lock.
     */
    private static final Deque<Long> LEFT = new ArrayDeque<>();
    private static final Deque<Long> RIGHT = new ArrayDeque<>();

    private Cps() {
    }

    /** A press of the left button. */
    public static void onLeftClick() {
        record(LEFT);
    }

    /** A press of the right button. */
    public static void onRightClick() {
        record(RIGHT);
    }

    /** Left-button presses within the last second. */
    public static int getLeft() {
        return count(LEFT);
    }

    /** Right-button presses within the last second. */
    public static int getRight() {
        return count(RIGHT);
    }

    // Both queues are only touched on the client thread today; the lock keeps the counts right if
    // a hook ever fires from elsewhere.
    private static synchronized void record(Deque<Long> clicks) {
        long now = System.currentTimeMillis();
        prune(clicks, now);
        // Pruning before adding keeps the queue to about one second of clicks, even if count is
        // never called.
        clicks.addLast(now);
    }

    private static synchronized int count(Deque<Long> clicks) {
        prune(clicks, System.currentTimeMillis());
        return clicks.size();
    }

    /** Timestamps are added in order, so the expired ones are all at the front. */
    private static void prune(Deque<Long> clicks, long now) {
        // prune is not synchronized itself and relies on its callers' lock. The >= means a click
        // exactly 1000 ms old no longer counts.
        while (!clicks.isEmpty() && now - clicks.peekFirst() >= WINDOW_MS) {
            clicks.removeFirst();
        }
    }
}
