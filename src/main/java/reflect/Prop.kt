package reflect

public interface Prop<out V> : CallableElement<V> {

    /**
     * `true` if the property is `const`
     */
    public val isConst: Boolean

    /**
     * `true` if the property is `lateinit`
     */
    public val isLateinit: Boolean

    /**
     * Shared base for getters and setters; invoking one yields type V.
     */
    public interface Accessor<out V> : Invocable<V>
}
