package com.raltavik.core;

/**
 * Menu tabs, in tab order.
 */
public enum Category {
    /**
     * Declaration order is the tab order, and ModuleManager builds one list per value in this
     * order.
     */
    COMBAT("Combat"),
    VISUALS("Visuals"),
    UTILS("Utils"),
    SETTINGS("Settings");

    private final String displayName;

    Category(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
