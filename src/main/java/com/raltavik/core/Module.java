package com.raltavik.core;

import com.raltavik.core.setting.Setting;
import com.raltavik.event.WorldRenderEvent;

import net.minecraft.class_310;
import net.minecraft.class_332;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every module and HUD widget: name, category, enabled state, key bind, settings and
 * the lifecycle hooks that ModuleManager calls.
 */
public abstract class Module {

    protected final class_310 mc = class_310.method_1551();

    private final String name;
    private final String description;
    private final Category category;
    // Created here, since subclasses add settings from their own field initialisers.
    private final List<Setting<?>> settings = new ArrayList<>();

    private boolean enabled;
    // Whether onEnable has run for the current enabled state; a silent enable leaves it false.
    private boolean setUp;
    private boolean hidden;
    /**
     * -1 means unbound; ModuleManager skips it both when listing bound modules and when handling a
     * key press.
     */
    private int key = -1;

    /** ArrayList slide-in progress; reset on enable so the module slides in again. */
    public float listAnim;
    /** ClickGUI card state, written back by ModuleCard every frame. */
    public boolean expanded;
    public float expandAnim;
    public float toggleAnim;

    protected Module(String name, String description, Category category) {
        this.name = name;
        this.description = description;
        this.category = category;
    }

    /**
     * Returns the setting so a subclass can add it and keep it in one field initialiser; the list
     * keeps add order.
     */
    protected <S extends Setting<?>> S add(S setting) {
        settings.add(setting);
        return setting;
    }

    public List<Setting<?>> getSettings() {
        return settings;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Category getCategory() {
        return category;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Runs onEnable / onDisable when the state really changes. */
    public void setEnabled(boolean enabled) {
        // Setting the state it already has runs no hook, so onEnable and onDisable never run twice
        // in a row.
        if (this.enabled == enabled) return;
        setEnabledSilently(enabled);
        if (enabled) {
            // setUp is set before onEnable, so a later finishEnable does not run the hook a second
            // time.
            setUp = true;
            onEnable();
        } else {
            onDisable();
        }
    }

    /** Sets the flag only; no hook runs. */
    public void setEnabledSilently(boolean enabled) {
        // Only an off-to-on change restarts the slide-in; repeating an enable keeps the current
        // listAnim.
        if (enabled && !this.enabled) listAnim = 0f;
        this.enabled = enabled;
        // Turning off clears setUp, so a later silent enable needs finishEnable again.
        if (!enabled) setUp = false;
    }

    /**
     * Runs the enable set-up once for a module that was switched on silently, e.g. by the profile
     * loaded at start.
     */
    void finishEnable() {
        // Package-private: only ModuleManager reaches it, from onPostInit.
        if (enabled && !setUp) {
            setUp = true;
            onEnable();
        }
    }

    public void toggle() {
        setEnabled(!enabled);
    }

    /** Hidden modules are left out of the ArrayList. */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Both the player and the world exist. */
    protected boolean inGame() {
        return mc.field_1724 != null && mc.field_1687 != null;
    }

    /** Extra text after the name in the ArrayList; null hides it. */
    public String getHudSuffix() {
        return null;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void onTick() {
    }

    /** @param delta frame time in seconds */
    public void onRender2D(class_332 context, float delta) {
    }

    public void onRender3D(WorldRenderEvent event) {
    }

    public void onPostInit() {
    }
}
