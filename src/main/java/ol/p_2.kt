package ol

/**
 * Two-argument function type, called through e rather than invoke.
 */
public interface p_2<in P1, in P2, out R> : Function<R> {
    /** Invokes the function with the specified arguments. */
    public fun e(p1: P1, p2: P2): R
}
