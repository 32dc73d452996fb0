/*
 * Every request runs on ioScheduler and is observed on mainScheduler, and its subscription goes to
 * BasePresenter through addSubscription. Callbacks go through view?, so a detached view gets
 * nothing. loadTrackers hands its result and errors to TrackerListConsumer. Connecting or
 * disconnecting goes through call, which on success clears the list and runs loadTrackers again.
 * generateTrackerContainerList turns one group of trackers into a header plus rows, with each
 * row's connection state taken from TrackerConnections and phoneSensors.
 */
package com.lorriro.feature.tracker.list

import android.content.pm.PackageManager
import android.text.format.DateUtils
import app.mvp.BasePresenter
import app.sensors.DeviceSensorsManager
import app.storage.TrackerConnectionPreferences
import app.tracker.TrackerListConsumer
import app.tracker.TrackerListItem
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.feature.tracker.repository.TrackerRepository
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.trackers.Tracker
import com.lorriro.rest.model.trackers.TrackerAuthRequest
import com.lorriro.rest.model.trackers.TrackersInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import tracker.state.TrackerConnections

/**
 * The tracker list: loads the server's trackers (TrackerListConsumer sorts them into the connected
 * and not-connected sections), connects one (Samsung Health through its own screen, a web tracker
 * through the server's authorisation page, any other directly) and disconnects one (the server's
 * pause).
 */
class TrackerListPresenter(
    @JvmField val phoneSensors: DeviceSensorsManager,
    @JvmField val managerAnalytics: ManagerAnalytics,
    @JvmField val trackerRepository: TrackerRepository,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val trackersInfo: TrackersInfo,
    /** When the user first connected a tracker (kept after that). */
    val trackerConnectedTime: TrackerConnectionPreferences,
    @JvmField val packageManager: PackageManager?
) : BasePresenter<TrackerListPresenter.TrackersView>() {

    fun loadTrackers() {
        // The progress bar shows on subscribe, and doFinally hides it on success, on error and on
        // dispose alike.
        addSubscription(
            trackerRepository.trackerService.getTrackers()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .doOnSubscribe { view?.setProgressVisible(true) }
                .doFinally { view?.setProgressVisible(false) }
                .subscribe(TrackerListConsumer(this, 0), TrackerListConsumer(this, 1))
        )
    }

    fun connectTracker(tracker: Tracker) {
        // The checks run in order, so Samsung Health opens its own screen whatever its workflow
        // says.
        when {
            tracker.isSamsungHealth() -> view?.openSHealth()
            // The request carries the app's package name and the tracker id. The returned authUrl
            // goes to showMessage with fullscreen set to true.
            tracker.workflow == Tracker.WEB -> addSubscription(
                trackerRepository.trackerService.authTracker(
                    tracker.id, TrackerAuthRequest(trackerRepository.context.packageName, tracker.id)
                )
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .subscribe({ view?.showMessage(it.authUrl, true) }, TrackerListConsumer(this, 1))
            )
            else -> call(trackerRepository.enableTracker(tracker.id), TrackerListConsumer(this, 1))
        }
    }

    /** Disconnects (pauses) the tracker on the server, then lists the trackers afresh. */
    fun refreshTracker(trackerId: String) {
        // A reset that fails goes to TrackerListConsumer kind 2; enable and auth failures go to
        // kind 1.
        call(trackerRepository.trackerService.resetTracker(trackerId), TrackerListConsumer(this, 2))
    }

    private fun call(request: Completable, onError: TrackerListConsumer) {
        // There is no doFinally here. On error only onError runs, and hiding the progress bar is
        // left to it.
        addSubscription(
            request.subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .doOnSubscribe { view?.setProgressVisible(true) }
                .subscribe({
                    view?.setProgressVisible(false)
                    // The rows are emptied before the reload, so stale connection states don't
                    // show while loadTrackers runs, and that reload shows the progress bar again.
                    view?.showTrackers(emptyList())
                    loadTrackers()
                }, onError)
        )
    }

    /** A section: its header, then a row for each tracker (nothing for no trackers). */
    fun generateTrackerContainerList(title: String, trackers: List<Tracker>): List<TrackerListItem> {
        // A group with no trackers yields no header either, so its section disappears. Two
        // trackers under "Connected" give three items: the header, then two rows.
        if (trackers.isEmpty()) return emptyList()
        return listOf(TrackerListItem.HeaderItem(title)) + trackers.map { tracker ->
            val state = TrackerConnections.getConnectionState(tracker, phoneSensors)
            // The app's own tracker gets a null name. The connected flag is true only for
            // Connected, so RequiresRepair counts as not connected but keeps its state. Last sync
            // text is left out only for Disconnected.
            TrackerListItem.TrackerItem(
                tracker,
                if (tracker.isLorriroApp) null else tracker.name,
                trackersInfo.getTrackerIconUrl(tracker.id),
                state == TrackerConnectionState.Connected,
                state,
                if (state == TrackerConnectionState.Disconnected) null else relativeTime(tracker.lastSync)
            )
        }
    }

    private fun relativeTime(lastSync: String?): String? {
        val time = try {
            // A null lastSync, or text that doesn't match the pattern (numeric zone offset, no
            // fractional seconds), gives null and so no sync text.
            lastSync?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(it) }
        } catch (e: ParseException) {
            null
        } ?: return null
        // The time is relative to now, e.g. "5 minutes ago".
        return DateUtils.getRelativeTimeSpanString(time.time).toString()
    }

    /**
     * Of these methods, this class itself calls only setProgressVisible, showMessage, openSHealth
     * and showTrackers.
     */
    interface TrackersView {
        fun setProgressVisible(show: Boolean)
        fun showMessage(message: String, fullscreen: Boolean)
        fun showConnectedDialog(message: String)
        fun getConnectedMessage(): String
        fun getConnectionErrorMessage(): String
        fun openSHealth()
        fun showRepairDialog(tracker: Tracker)
        fun showError(e: ResponseException)
        fun howTrackersWorkClicks(): Observable<Any>
        fun openAboutTrackers()
        fun showTrackers(trackers: List<TrackerListItem>)
        fun showPairingDialog(tracker: Tracker, message: String, url: String)
        fun openConnectPhone()
        fun showDisconnectDialog(tracker: Tracker)
    }
}
