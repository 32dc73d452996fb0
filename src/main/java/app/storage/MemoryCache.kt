package app.storage

/**
 * Simple in-memory cache backed by a [Map]. Does not track staleness intervals.
 */
open class MemoryCache {

    val values: MutableMap<String, Any> = HashMap<String, Any>()

    /**
     * The cast is unchecked, so asking for the wrong T fails only where the value is used.
     */
    fun <T> get(key: String): T? = values[key] as T

    fun <T> put(key: String, item: T) {
        // A null item throws at this cast rather than being stored.
        values[key] = item as Any
    }
}
