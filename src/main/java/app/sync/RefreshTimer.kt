package app.sync

import app.remoteconfig.RemoteConfigReader

/**
 * Paces the keep-moving screens' wait for the trackers' sync: [delaySeconds] is how long to wait
 * for the sync before loading the weekly target again (the config's weekly_target.sync_seconds;
 * 0 without a config, so nothing waits). The details screen marks a running wait with
 * [isUpdaterModeOn], which also tells its trackers item to show the sync in progress.
 */
class RefreshTimer(private val remoteConfig: RemoteConfigReader) {

    var isUpdaterModeOn = false

    fun delaySeconds(): Long = remoteConfig.serverConfig.localConfig.model?.weeklyTarget?.syncSeconds ?: 0L
}
