/*
 * Defines a coroutine context element that serves as its own lookup key.
 */
package app.db

import kotlin.coroutines.CoroutineContext

class MarkerContextElement : CoroutineContext.Element {
    override val key = MarkerContextElement
    companion object Key : CoroutineContext.Key<MarkerContextElement>
}
