// Stand-in for the game's registry entry (RegistryEntry, intermediary class_6880): a value with an optional key.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    T comp_349();

    Optional<class_5321<T>> method_40230();

    /** RegistryEntry.of: a direct entry, without a key. */
    static <T> class_6880<T> method_40223(T value) {
        return entry(Optional.empty(), value);
    }

    /** Plain helper: an entry registered under the key. */
    static <T> class_6880<T> of(class_5321<T> key, T value) {
        return entry(Optional.of(key), value);
    }

    private static <T> class_6880<T> entry(Optional<class_5321<T>> key, T value) {
        return new class_6880<T>() {
            @Override
            public T comp_349() {
                return value;
            }

            @Override
            public Optional<class_5321<T>> method_40230() {
                return key;
            }

            @Override
            public String toString() {
                return "Entry{" + key.map(Object::toString).orElse("direct") + "=" + value + "}";
            }
        };
    }
}
