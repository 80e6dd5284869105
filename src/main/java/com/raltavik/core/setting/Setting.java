package com.raltavik.core.setting;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of every module setting: a named value with a default, change listeners and an optional
 * visibility condition. Subclasses define the JSON form and any clamping in setValue.
 */
public abstract class Setting<T> {

    private final String name;
    private final String description;
    /**
     * Kept for reset().
     */
    protected final T defaultValue;
    protected T value;

    private final List<Runnable> listeners = new ArrayList<>();
    private BooleanSupplier visibleWhen;

    protected Setting(String name, String description, T defaultValue) {
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
        // Assigned directly: the overriding setters read subclass fields that are not set yet.
        this.value = defaultValue;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public T getValue() {
        return value;
    }

    /** Stores the value, then runs the change listeners. */
    public void setValue(T value) {
        // There is no equality check: the listeners run even when the value did not change.
        this.value = value;
        fireChanged();
    }

    /** Back to the default, through setValue so clamping and listeners apply. */
    public void reset() {
        setValue(defaultValue);
    }

    /**
     * Listeners run in the order they were added. A listener may call setValue on this same
     * setting, so a snapshot is iterated.
     */
    protected void fireChanged() {
        // A listener added during this run fires only from the next change on.
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }

    public void onChange(Runnable listener) {
        listeners.add(listener);
    }

    /** Shows the setting in the menu only while the condition holds. */
    public Setting<T> visibleWhen(BooleanSupplier condition) {
        // Only one condition is kept; a later call replaces the earlier one.
        this.visibleWhen = condition;
        return this;
    }

    public boolean isVisible() {
        // Without a condition the setting is always shown.
        return visibleWhen == null || visibleWhen.getAsBoolean();
    }

    public abstract JsonElement write();

    public abstract void read(JsonElement element);
}
