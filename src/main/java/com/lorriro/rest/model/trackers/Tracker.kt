/*
 * Describes one data source, with its connection flag, sync status, last sync, repair message and
 * link, and widgets, read from snake_case JSON keys. Identity checks match the id against
 * TrackerIds values ignoring case, and trackers sort alphabetically by name ignoring case.
 */
package com.lorriro.rest.model.trackers

import com.google.gson.annotations.SerializedName as b_2

data class Tracker(val name: String, val id: String,
                   @b_2("sync_repair_message") val syncRepairMessage: String? = null,
                   @b_2("connected") val isConnected: Boolean = false,
                   val workflow: String? = null,
                   val widgets: List<Widget> = emptyList(),
                   @b_2("sync_status") val syncStatus: String? = null,
                   @b_2("sync_repair_link") val syncRepairLink: String? = null,
                   @b_2("last_sync") val lastSync: String? = null
) : Comparable<Tracker> {

    fun isSamsungHealth(): Boolean {
        return id.equals(TrackerIds.SAMSUNG_HEALTH.id, ignoreCase = true)
    }

    val isLorriroApp: Boolean get() {
        return id.equals(TrackerIds.TICTRACAPP.id, ignoreCase = true)
    }

    /**
     * Because case is ignored, "Alpha" and "alpha" compare as 0 even when their ids or other
     * fields differ.
     */
    override fun compareTo(other: Tracker): Int {
        return name.compareTo(other.name, ignoreCase = true)
    }

    companion object {
        const val WEB = "web_only_oauth"
    }
}
