package ol

/**
 * Zero-argument function type whose invoke() returns R.
 */
public interface a_2<out R> : Function<R> {
    /** Invokes the function. */
    public operator fun invoke(): R
}
