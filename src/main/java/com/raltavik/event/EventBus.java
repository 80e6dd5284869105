package com.raltavik.event;

import com.raltavik.RaltaVik;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Synchronous event bus, dispatching on the event's exact class.
 */
public final class EventBus {

    /**
     * Keyed by the exact class: a listener for a supertype never receives its subclasses.
     */
    private final Map<Class<?>, List<Consumer<Object>>> listeners = new HashMap<>();

    /**
     * Modules subscribe from onPostInit, which runs again after a profile load or a reset. A
     * listener made by the same lambda or method reference (the same generated class) replaces
     * the earlier one, so a re-run does not stack a second subscription.
     */
    @SuppressWarnings("unchecked")
    public <T> void subscribe(Class<T> type, Consumer<T> listener) {
        List<Consumer<Object>> list = listeners.computeIfAbsent(type, k -> new ArrayList<>());
        // Two different lambdas for the same type have different classes, so both stay subscribed.
        list.removeIf(existing -> existing.getClass() == listener.getClass());
        list.add((Consumer<Object>) listener);
    }

    /** A listener that throws is logged, and the remaining listeners still run. */
    public void post(Object event) {
        List<Consumer<Object>> list = listeners.get(event.getClass());
        // An event type with no subscribers is dropped without an error.
        if (list == null) return;
        // Iterates a copy, so a listener that subscribes during post does not run in this post.
        for (Consumer<Object> listener : new ArrayList<>(list)) {
            try {
                listener.accept(event);
            } catch (Exception e) {
                RaltaVik.LOGGER.error("Event listener failed for {}", event.getClass().getSimpleName(), e);
            }
        }
    }
}
