/*
 * Marker function type with four inputs and one result, no invoke.
 */
package ol

public interface r_2<in P1, in P2, in P3, in P4, out R> : Function<R>
