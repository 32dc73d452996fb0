/*
 * Presenter for the timeline screen, built from a TimelineRepository, a nullable
 * RemoteConfigReader held as scheduler, and a ManagerAnalytics. Its body only defines
 * TimelineView, so attach, detach and handling of subscriptions come from BasePresenter.
 */
package app.timeline

import app.mvp.BasePresenter
import app.remoteconfig.RemoteConfigReader
import app.timeline3.TimelineRepository
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.timeline.DefaultTimelineEntry

class TimelinePresenter(val timelineRepository: TimelineRepository,
                        val scheduler: RemoteConfigReader?,
                        val managerAnalytics: ManagerAnalytics) :
    BasePresenter<TimelinePresenter.TimelineView>() {

    /**
     * The view reports its own item count next to its loading, error, message, empty-state and
     * entry callbacks.
     */
    interface TimelineView {
        fun hideLoading()

        fun getItemCount(): Int
        fun showError(message: String)
        fun showMessage(message: String)

        fun showEmptyState()

        fun showEntries(entries: List<DefaultTimelineEntry>)
    }
}
