// Stand-in for the game's registry key (RegistryKey, intermediary class_5321): wraps an identifier.
package net.minecraft;

public final class class_5321<T> {
    private final class_2960 value;

    private class_5321(class_2960 value) {
        this.value = value;
    }

    /** Plain factory (the game builds keys from a registry key and an id). */
    public static <T> class_5321<T> of(class_2960 value) {
        return new class_5321<>(value);
    }

    public class_2960 method_29177() {
        return value;
    }

    /**
     * Only the identifier counts here; the game's keys also differ by registry.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> k && k.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + value + "]";
    }
}
