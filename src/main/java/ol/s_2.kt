/*
 * Marker function type with five inputs and one result, no invoke.
 */
package ol

public interface s_2<in P1, in P2, in P3, in P4, in P5, out R> : Function<R>
