/*
 * An Annotated subtype that declares no members of its own.
 */
package reflect

public interface Annotatable : Annotated {
}
