package reflect

/**
 * A class or interface type known to the reflection library.
 */
public interface Classifier<out T : Any> : DeclarationContainer, Annotated
