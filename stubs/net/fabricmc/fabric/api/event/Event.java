// Stand-in for Fabric API's event: listeners are kept in order and the invoker calls each of them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {

    private final List<T> listeners = new ArrayList<>();
    private final Function<List<T>, T> invokerFactory;

    public Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Calls every registered listener, in registration order. */
    public T invoker() {
        // Each call snapshots the listeners, so later registrations miss it, unlike Fabric.
        return invokerFactory.apply(new ArrayList<>(listeners));
    }

    /** For the host: drops every listener before a new game starts in the same JVM. */
    public void clear() {
        listeners.clear();
    }
}
