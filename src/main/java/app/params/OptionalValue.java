/*
 * Holds a value that may be absent, with absence stored as null.
 */
package app.params;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class OptionalValue<V> {
    public final V value;

    public OptionalValue(V value) {
        this.value = Objects.requireNonNull(value, "value for optional is empty.");
    }

    public OptionalValue() {
        this.value = null;
    }

    /**
     * of maps null to an empty instance, whereas the one-argument constructor throws
     * NullPointerException on null.
     */
    public static <V> OptionalValue<V> of(V value) {
        return value == null 
            ? new OptionalValue<>()
            : new OptionalValue<>(value);
    }

    public V get() {
        V v = this.value;
        if (v == null) {
            throw new NoSuchElementException("No value present");
        }
        return v;
    }

    public boolean isPresent() {
        return this.value != null;
    }
}
