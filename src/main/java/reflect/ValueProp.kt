package reflect

/**
 * [Prop] with value storage.
 */
public interface ValueProp<out V> : Prop<V>, () -> V {
    public fun get(): V

    /**
     * The delegate of this property.
     */
    public val delegate: Any

    /**
     * The getter takes no receiver, matching this property's () -> V shape.
     */
    public val getter: Getter<V>

    /**
     * Represents a getter of a property.
     */
    public interface Getter<out V> : Prop.Accessor<V>, () -> V
}
