package ol

/**
 * Zero-argument function type whose invoke() returns R.
 */
public interface a_2<out R> : fl.a_2<R> {
    /** Invokes the function. */
    public operator fun invoke(): R
}
