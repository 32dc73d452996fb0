package app.pelterio

import app.challenge.ErrorReporter
import app.challenge2.ChallengeInfoErrorLogger
import app.db.MultiMapper
import app.dispatch2.SwitchConsumer
import app.mvp.BasePresenter
import app.remoteconfig.RemoteConfigReader
import app.sync.RefreshTimer
import app.timeline2.PelteRioRepository
import com.lorriro.analytics.ManagerAnalytics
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

    /**
     * Once updater mode is on, the cached components are shown and the expansion is repeated, and
     * no new combined fetch starts.
     */
    fun load(isVisible: Boolean) {
        if (refreshTimer.isUpdaterModeOn) {
            view?.showComponents(screenComponents, isVisible)
            expandComponents()
            return
        }

        // Turning updater mode on here sends every later load down the early-return path above.
        if (refreshTimer.delaySeconds() > 0L) {
            expandComponents()
            refreshTimer.isUpdaterModeOn = true
        }

        // Joins the weekly history with the tracker-connection state, and the consumer receives
        // the isVisible given to this call.
        subscriptions.b(ik.k_2.D(pelteRioRepository.fetchWeeklyTargetHistory(),
                pelteRioRepository.observeTrackerConnected(), MultiMapper.COMBINE)
                .w(ResultDispatchingConsumer(this, isVisible),
                        ErrorReporter.LOG_ERROR, ok.a_2.c, ok.a_2.d))
    }

    // Marks the trackers sync item as syncing, then fetches the history again after the timer delay.
    fun expandComponents() {
        // Builds a new list rather than editing in place, keeping lastUpdatedTime and leaving
        // every other component unchanged.
        this.screenComponents = screenComponents.map {
            when (it) {
                is ScreenComponent.TrackersSyncItem -> {
                    ScreenComponent.TrackersSyncItem(syncingInProgress = true, lastUpdatedTime = it.lastUpdatedTime)
                }
                else -> it
            }
        }.toMutableList()

        // Shows the syncing state at once, before the delayed fetch finishes.
        notifyView(isVisible = false)

        subscriptions.b(tk.b_2(
                pelteRioRepository.fetchWeeklyTargetHistory(),
                ik.k_2.B(refreshTimer.delaySeconds(), TimeUnit.SECONDS,
                        cl.a_2.b)
        ).w(SwitchConsumer(this),
                ChallengeInfoErrorLogger.LOGGER_GENERIC_14, ok.a_2.c, ok.a_2.d))
    }

    fun notifyView(isVisible: Boolean) {
        view?.showComponents(screenComponents, isVisible)
    }


}
