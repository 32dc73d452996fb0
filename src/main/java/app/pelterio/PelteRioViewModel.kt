/*
 * Presents the weekly target history: load fetches the history together with the tracker
 * connection state, while expandComponents marks the cached rows as syncing and refetches after
 * the refresh timer's delay. The rows live in screenComponents, which expandComponents replaces
 * with new lists and notifyView pushes to the attached view. The timer's updater mode links the
 * two: load turns it on when a delay is pending and the delayed fetch turns it off, and until then
 * load only redisplays the cached rows.
 */
package app.pelterio

import app.mvp.BasePresenter
import app.remoteconfig.RemoteConfigReader
import app.sync.RefreshTimer
import app.timeline2.PelteRioRepository
import com.lorriro.analytics.ManagerAnalytics
import com.allianz.wellness.R
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyHistory
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTargetHistory
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

class PelteRioViewModel(val pelteRioRepository: PelteRioRepository,
                          val analytics: ManagerAnalytics,
                          val sessionManager: RemoteConfigReader,
                          val refreshTimer: RefreshTimer) :
        BasePresenter<PelteRioViewModel.PelteRioView>() {

    interface PelteRioView {
        fun showMessage(message: String)

        fun showLoading()

        fun showComponents(components: List<ScreenComponent>, isVisible: Boolean)

        fun hideLoading()

        fun showProgress(progress: Int)
    }

    var screenComponents: MutableList<ScreenComponent> = mutableListOf()

    var selectedIndex: Int? = null

    fun load(isVisible: Boolean) {
        // While updater mode is on, no zipped fetch runs: the cached rows are shown with the
        // caller's visibility and another delayed refetch is scheduled.
        if (refreshTimer.isUpdaterModeOn) {
            view?.showComponents(screenComponents, isVisible)
            expandComponents()
            return
        }

        // With a delay of, say, 30 seconds, the rows turn to syncing and a refetch is scheduled 30
        // seconds later, while the zipped fetch below still runs now.
        if (refreshTimer.delaySeconds() > 0L) {
            expandComponents()
            refreshTimer.isUpdaterModeOn = true
        }

        // zip emits only once both streams have emitted, pairing their nth values; each pair goes
        // to ResultDispatchingConsumer with this presenter and isVisible, and errors are only
        // logged.
        addSubscription(Observable.zip(pelteRioRepository.fetchWeeklyTargetHistory(),
                pelteRioRepository.observeTrackerConnected(), BiFunction<WeeklyTargetHistory, Boolean, Pair<WeeklyTargetHistory, Boolean>> { history, connected -> Pair(history, connected) })
                .subscribe(ResultDispatchingConsumer(this, isVisible),
                        Consumer<Throwable> { Timber.e(it) }, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    // Marks the trackers sync item as syncing, then fetches the history again after the timer delay.
    fun expandComponents() {
        // Only the trackers sync row changes and keeps its last update time; a list without that
        // row is copied unchanged.
        this.screenComponents = screenComponents.map {
            when (it) {
                is ScreenComponent.TrackersSyncItem -> {
                    ScreenComponent.TrackersSyncItem(syncingInProgress = true, lastUpdatedTime = it.lastUpdatedTime)
                }
                else -> it
            }
        }.toMutableList()

        notifyView(isVisible = false)

        // delaySubscription holds off subscribing to the fetch until the timer fires on the
        // computation scheduler, so the request itself starts only after the delay.
        addSubscription(pelteRioRepository.fetchWeeklyTargetHistory().delaySubscription(
                Observable.timer(refreshTimer.delaySeconds(), TimeUnit.SECONDS,
                        Schedulers.computation())
        ).subscribe(Consumer { history ->
                    // The wait is over: the fresh history replaces the components, no longer
                    // syncing, and the next load fetches everything again.
                    refreshTimer.isUpdaterModeOn = false
                    // Updater mode was just cleared, so syncing is false and previous weeks are
                    // included; trackers are passed as connected, so a sync row is built rather
                    // than the footer.
                    screenComponents = AppSettingsParser(6).buildScreenComponents(history, true, refreshTimer.isUpdaterModeOn).toMutableList()
                    notifyView(false)
                },
                Consumer<Throwable> { Timber.e(it) }, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    fun notifyView(isVisible: Boolean) {
        view?.showComponents(screenComponents, isVisible)
    }


}

/**
 * AppSettingsParser kind 6 written back (that R8-merged class holds other areas' kinds): the
 * weekly history's rows, in this order: the headline, the current week if any, the trackers footer
 * (none connected) or sync row, the three weeks before (newest first; none while syncing) under
 * their headline, and the divider.
 */
private class AppSettingsParser(@Suppress("UNUSED_PARAMETER") kind: Int) {
    /**
     * Example: if weeklyHistory lists weeks oldest first as A, B, C, D, E with E current, recent
     * filters to A to D, reverses to D, C, B, A and keeps D, C, B.
     */
    fun buildScreenComponents(history: WeeklyTargetHistory, trackersConnected: Boolean, syncing: Boolean): List<ScreenComponent> {
        // Only the first week containing now becomes the current row; with none, the headline is
        // followed directly by the trackers row.
        val current = history.weeklyHistory.firstOrNull { isCurrentWeek(it) }
        val recent = history.weeklyHistory.filterNot { isCurrentWeek(it) }.asReversed().take(3)
        val rows = mutableListOf<ScreenComponent>(ScreenComponent.HeadlineItem(R.string.keep_moving_progress_bar_prefix_label_date, true))
        current?.let { rows.add(ScreenComponent.WeeklyProgressItem(it.minutes, it.weeklyGoal, it.weekStartDay, it.weekEndDay, null, true, true)) }
        rows.add(if (trackersConnected) ScreenComponent.TrackersSyncItem(history.lastUpdated, syncing) else ScreenComponent.FooterItem)
        if (recent.isNotEmpty() && !syncing) {
            rows.add(ScreenComponent.HeadlineItem(R.string.keep_moving_prev_weeks_label, false))
            recent.forEach { rows.add(ScreenComponent.WeeklyProgressItem(it.minutes, it.weeklyGoal, it.weekStartDay, it.weekEndDay, null, false, false)) }
        }
        rows.add(ScreenComponent.DividerItem)
        return rows
    }

    /** Now lies strictly between the start of the week's first day and the end of its last. */
    private fun isCurrentWeek(week: WeeklyHistory): Boolean {
        // weekStartDay and weekEndDay must be ISO local dates or parsing throws; the end bound is
        // the last nanosecond of the end day, and the clock is read again for each week checked.
        val zone = ZoneId.systemDefault()
        val now = ZonedDateTime.now(zone)
        return now.isAfter(LocalDate.parse(week.weekStartDay).atStartOfDay(zone))
                && now.isBefore(LocalDate.parse(week.weekEndDay).atTime(LocalTime.MAX).atZone(zone))
    }
}

