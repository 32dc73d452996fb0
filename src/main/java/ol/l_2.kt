package ol

/**
 * One-argument function type: P1 is contravariant, R is covariant.
 */
public interface l_2<in P1, out R> : Function<R> {
    /** Invokes the function with the specified argument. */
    public operator fun invoke(p1: P1): R
}
