/*
 * Exposes the Java annotations present on a reflected element.
 */
package reflect

import java.lang.annotation.Annotation

public interface Annotated {
    public val annotations: List<Annotation>
}
