package com.raltavik.core;

import com.raltavik.RaltaVik;
import com.raltavik.core.setting.Setting;
import com.raltavik.event.WorldRenderEvent;

import net.minecraft.class_332;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds every module in registration order and fans the client's callbacks out to them.
 */
public final class ModuleManager {

    /**
     * Registration order is the order of every tick and render hook, and of the toggles when a key
     * is bound to several modules.
     */
    private final List<Module> modules = new ArrayList<>();
    // Looked up per entity per frame by the mixins, so by exact class.
    private final Map<Class<?>, Module> byClass = new HashMap<>();
    private final Map<Category, List<Module>> byCategory = new EnumMap<>(Category.class);
    // Derived from the enabled states; dropped by invalidate() and rebuilt on the next read.
    private List<Module> active;

    public ModuleManager() {
        for (Category category : Category.values()) {
            byCategory.put(category, new ArrayList<>());
        }
    }

    public void register(Module... added) {
        for (Module module : added) {
            modules.add(module);
            // A second module of the same class replaces the first in byClass, while modules keeps
            // both.
            byClass.put(module.getClass(), module);
            // The constructor made a list for every Category, so this lookup never yields null.
            byCategory.get(module.getCategory()).add(module);
        }
        invalidate();
    }

    /** The registered instance, or null. */
    public <T extends Module> T get(Class<T> type) {
        // An unregistered class gives null, since Class.cast passes null through.
        return type.cast(byClass.get(type));
    }

    public List<Module> getModules() {
        return Collections.unmodifiableList(modules);
    }

    /** Every module of the tab, hidden ones and widgets included. */
    public List<Module> getModules(Category category) {
        // The live internal list, unlike getModules(); callers must not change it.
        return byCategory.get(category);
    }

    /** Enabled modules, hidden ones included. */
    public List<Module> getActive() {
        // Enabled states are not watched: any code that changes one outside this class must call
        // invalidate() for this list to follow.
        if (active == null) {
            List<Module> list = new ArrayList<>();
            for (Module module : modules) {
                if (module.isEnabled()) list.add(module);
            }
            active = list;
        }
        // The same list object is returned until invalidate(); callers must not change it.
        return active;
    }

    /** A fresh list each call: callers filter it in place. */
    public List<Module> getBound() {
        List<Module> bound = new ArrayList<>();
        for (Module module : modules) {
            if (module.getKey() != -1) bound.add(module);
        }
        return bound;
    }

    public void invalidate() {
        active = null;
    }

    /**
     * Runs on every module, enabled or not, at start and again after a profile load or a reset.
     * A module that the profile switched on silently gets its enable set-up first.
     */
    public void onPostInit() {
        for (Module module : modules) {
            // finishEnable comes first, so a module's onPostInit sees its enable set-up already
            // done.
            module.finishEnable();
            module.onPostInit();
        }
        invalidate();
    }

    public void onTick() {
        // A module that calls invalidate() from its hook drops the cache, not the list this loop
        // is iterating.
        for (Module module : getActive()) {
            try {
                module.onTick();
            } catch (Exception e) {
                RaltaVik.LOGGER.error("Tick failed in {}", module.getName(), e);
            }
        }
    }

    /** One failing overlay is logged and the others still draw. */
    public void onRender2D(class_332 context, float delta) {
        for (Module module : getActive()) {
            try {
                module.onRender2D(context, delta);
            } catch (Exception e) {
                RaltaVik.LOGGER.error("2D render failed in {}", module.getName(), e);
            }
        }
    }

    public void onRender3D(WorldRenderEvent event) {
        for (Module module : getActive()) {
            try {
                module.onRender3D(event);
            } catch (Exception e) {
                RaltaVik.LOGGER.error("3D render failed in {}", module.getName(), e);
            }
        }
    }

    /** Toggles every module bound to the pressed key. */
    public void onKeyPressed(int key) {
        // -1 marks unbound modules, so without this check the key -1 would toggle every unbound
        // module.
        if (key == -1) return;
        for (Module module : modules) {
            // Each bound module flips its own state, so two modules sharing a key can end up in
            // opposite states.
            if (module.getKey() == key) module.toggle();
        }
        invalidate();
    }

    /** Every module off (through its own shutdown), unbound, and its settings back to default. */
    public void resetAll() {
        for (Module module : modules) {
            // setEnabled rather than setEnabledSilently, so each enabled module runs its
            // onDisable.
            module.setEnabled(false);
            module.setKey(-1);
            for (Setting<?> setting : module.getSettings()) {
                // reset goes through setValue, so every setting's change listeners fire here.
                setting.reset();
            }
        }
        invalidate();
    }
}
