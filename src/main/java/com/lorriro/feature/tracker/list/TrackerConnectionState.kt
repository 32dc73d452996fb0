package com.lorriro.feature.tracker.list

/**
 * How a tracker stands with the user: connected, not connected, or connected but needing a repair
 * (a broken sync, or the phone tracker missing its activity permission).
 */
enum class TrackerConnectionState {
    Connected,
    Disconnected,
    RequiresRepair
}
