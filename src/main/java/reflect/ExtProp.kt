package reflect

/**
 * Represents a read-only extension property.
 *
 * @param T the type of receiver of this extension property -- the type from which property is accessible.
 * @param V the type of the property.
 */
public interface ExtProp<in T, out V> : Prop<V>, (T) -> V {
    /**
     * The getter takes the receiver as its only argument and returns the property value.
     */
    public val getter: Getter<T, V>

    /**
     * Represents a getter of the extension property.
     */
    public interface Getter<in T, out V> : Prop.Accessor<V>, (T) -> V
}
