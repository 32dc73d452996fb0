package reflect

/**
 * A callable element that can also be invoked as a function.
 */
public interface Invocable<out R> : CallableElement<R>, Function<R> {
    /**
     * Overrides the inherited flag, so every invocable element reports whether it suspends.
     */
    override val isSuspend: Boolean
}
