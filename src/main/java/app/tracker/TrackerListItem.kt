package app.tracker

import com.lorriro.feature.tracker.list.TrackerConnectionState
import com.lorriro.rest.model.trackers.Tracker

/**
 * A row of the tracker list: a section header, or a tracker with what its row shows.
 */
sealed class TrackerListItem {

    data class HeaderItem(val header: String) : TrackerListItem()

    data class TrackerItem(
        @JvmField val tracker: Tracker,
        val trackerTitle: String?,
        val trackerIconUrl: String?,
        val isTrackerConnected: Boolean,
        val trackerConnectionState: TrackerConnectionState,
        val trackerSyncRelativeTime: String?
    ) : TrackerListItem()
}
