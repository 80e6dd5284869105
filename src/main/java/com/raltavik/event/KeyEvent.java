package com.raltavik.event;

/**
 * Posted for every key press in the game window, before the menu and module hotkeys see it.
 */
public final class KeyEvent {
    /**
     * Immutable, so listeners can share one instance; values are stored as passed, with no range
     * check.
     */
    public final int key;
    public final int scancode;
    public final int action;
    public final int modifiers;

    public KeyEvent(final int key, final int scancode, final int action, final int modifiers) {
        this.key = key;
        this.scancode = scancode;
        this.action = action;
        this.modifiers = modifiers;
    }
}
