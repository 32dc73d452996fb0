/*
 * Marker function type with seven inputs and one result, no invoke.
 */
package ol

public interface u_2<in P1, in P2, in P3, in P4, in P5, in P6, in P7, out R> : Function<R>
