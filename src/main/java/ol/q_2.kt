/*
 * Marker function type with three inputs and one result, no invoke.
 */
package ol

public interface q_2<in P1, in P2, in P3, out R> : Function<R>
