package app.sync

import app.remoteconfig.RemoteConfigReader
import app.storage.TrackerConnectionPreferences

/**
 * Paces the keep-moving screens' wait for the trackers' first sync: [delaySeconds] is how long is
 * left of the config's weekly_target.sync_seconds since the user first connected a tracker
 * ([trackerConnectedTime]); 0 once that has passed, with no tracker connected yet or without a
 * config, so nothing waits. The details screen marks a running wait with [isUpdaterModeOn], which
 * also tells its trackers item to show the sync in progress.
 */
class RefreshTimer(private val trackerConnectedTime: TrackerConnectionPreferences, private val remoteConfig: RemoteConfigReader) {

    var isUpdaterModeOn = false

    fun delaySeconds(): Long {
        val connected = trackerConnectedTime.get() ?: return 0L
        val syncSeconds = remoteConfig.serverConfig.localConfig.model?.weeklyTarget?.syncSeconds ?: return 0L
        return (syncSeconds - (System.currentTimeMillis() - connected) / 1000).coerceAtLeast(0L)
    }
}
