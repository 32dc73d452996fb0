package reflect

/**
 * A callable element, a function or a property, whose invocation yields R.
 */
public interface CallableElement<out R> : Annotated {
    /**
     * `true` if this callable is `suspend`.
     */
    public val isSuspend: Boolean
}
