package com.raltavik.util;

/**
 * A stopwatch for "at least this long since the last time" checks, such as the gap between two
 * AutoSwap moves.
 *
 * <p>It reads {@link System#nanoTime()}, which never jumps when the system clock is changed, so a
 * clock correction cannot make a delay last forever or end early.</p>
 */
public class Timer {

    /** nanoTime at the last reset; only meaningful once {@link #started} is set. */
    private long resetAt;
    /** nanoTime has no fixed origin and can be negative, so "never reset" needs its own flag. */
    private boolean started;

    public Timer() {
    }

    /**
     * Whether at least {@code millis} have gone by since the last reset. A timer that was never
     * reset reports true, so the first action is not held back by a delay nothing started.
     */
    public boolean passed(long millis) {
        if (!started) {
            return true;
        }
        // The gap is taken before dividing, so it stays right even if nanoTime wraps. Integer
        // division drops part-milliseconds: a gap of 1.9 ms counts as 1.
        return (System.nanoTime() - resetAt) / 1_000_000L >= millis;
    }

    /** Starts the wait again from now. */
    public void reset() {
        resetAt = System.nanoTime();
        started = true;
    }
}
