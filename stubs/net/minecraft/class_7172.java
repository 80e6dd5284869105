// Stand-in for the game's option holder (SimpleOption, intermediary class_7172): a value with a validator.
package net.minecraft;

import java.util.function.Predicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class class_7172<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger("SimpleOption");

    private final String key;
    private final Predicate<T> validator;
    // The game's private "value" field; the mod's @Accessor("value") is mapped to this name.
    private T field_37868;

    public class_7172(String key, T defaultValue) {
        this(key, defaultValue, value -> true);
    }

    public class_7172(String key, T defaultValue, Predicate<T> validator) {
        this.key = key;
        this.validator = validator;
        this.field_37868 = defaultValue;
    }

    /** An option whose value must lie in [min, max], like the game's slider options. */
    static <N extends Number & Comparable<N>> class_7172<N> range(String key, N defaultValue, N min, N max) {
        return new class_7172<>(key, defaultValue, v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0);
    }

    public T method_41753() {
        return field_37868;
    }

    /** setValue: a value the validator refuses is logged and dropped, as in the game. */
    public void method_41748(T value) {
        // A refused value keeps the old one here; the game falls back to the default.
        if (value == null || !validator.test(value)) {
            LOGGER.error("Illegal option value " + value + " for " + key);
            return;
        }
        field_37868 = value;
    }

    @Override
    public String toString() {
        return key + "=" + field_37868;
    }
}
