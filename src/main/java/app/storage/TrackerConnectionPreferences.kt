/*
 * Keeps one Long time in the private file "tracker_connection_preferences" under the key
 * "fte_tracker_connected", through UiBindingHolder's getObject and saveObject.
 */
package app.storage

import android.content.Context
import app.layouts.UiBindingHolder
import com.google.gson.Gson

class TrackerConnectionPreferences(
        context: Context,
        gson: Gson) : UiBindingHolder(
        context.getSharedPreferences("tracker_connection_preferences", Context.MODE_PRIVATE), gson,
        Long::class, "fte_tracker_connected") {
    /** The stored time (milliseconds), or null. */
    fun get(): Long? = getObject() as Long?

    fun set(time: Long) = saveObject(time)
}
