/*
 * Presenter that holds the PelteRio repository and an analytics manager; its Listener is told when
 * one weekly target history entry is picked.
 */
package app.melravio

import app.mvp.BasePresenter
import app.timeline2.PelteRioRepository
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTargetHistory

class PelteRioPresenter(
        val pelteRioRepository: PelteRioRepository,
        val analytics: ManagerAnalytics) : BasePresenter<PelteRioPresenter.Listener>() {

    interface Listener {

        fun onWeeklyHistorySelected(weeklyTargetHistory: WeeklyTargetHistory)
    }
}
