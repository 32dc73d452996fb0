/*
 * An Invocable returning Unit that is contravariant in V.
 */
package reflect

public interface Executable<in V> : Invocable<Unit> { }
