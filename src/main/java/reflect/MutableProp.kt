package reflect

/**
 * Represents a property declared as `var`.
 *
 * @param V the type of the property.
 */
public interface MutableProp<V> : ValueProp<V>, Prop<V> {
    /**
     * Invoking the setter takes the new value and returns Unit.
     */
    public val setter: Setter<V>

    /**
     * Represents a setter of a mutable property.
     */
    public interface Setter<in V> : Executable<V>, (V) -> Unit
}
