/*
 * Fetches a widget's progress history and turns its points into containers, with a date header
 * before the first point of each new day. loadProgressHistory runs the request on the subscribe
 * scheduler and reports loading, empty and error states to the view it is given. On results it
 * replaces dataPoints and calls rebuildContainers, which diffs old against new containers and
 * passes both to the attached view field. Each request's disposable is kept through
 * addSubscription.
 */
package app.progress

import androidx.recyclerview.widget.DiffUtil
import api.ApiErrorMapFunction
import api.ProgressService as RestClientProgress
import app.metrics.DateUtil
import app.mvp.BasePresenter
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.dashboard.LogData
import com.lorriro.rest.model.dashboard.ProgressHistory
import com.lorriro.rest.model.dashboard.ProgressHistoryDataPoints
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import timber.log.Timber

class ProgressHistoryPresenter(var observeScheduler: Scheduler, var subscribeScheduler: Scheduler, val managerAnalytics: ManagerAnalytics, val restClientProgress: RestClientProgress) : BasePresenter<ProgressHistoryPresenter.ProgressHistoryView>() {

    val dataPoints = ArrayList<ProgressHistoryDataPoints>()
    val containers = ArrayList<ProgressHistoryContainer>()

    fun loadProgressHistory(view: ProgressHistoryView, id: String) {
        view.showLoading(true)

        // Failures first go through ApiErrorMapFunction, whose Single replaces the failed one;
        // whatever it still signals reaches the error consumer below.
        val disposable: Disposable = restClientProgress.api.getWidgetHistory(id)
                .onErrorResumeNext { ApiErrorMapFunction(restClientProgress, 5).apply(it) as Single<ProgressHistory> }
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(Consumer { response ->
                    Timber.i("Successfully retrieved progress history")
                    view.showLoading(false)
                    // Empty results leave dataPoints and containers untouched, so the earlier list
                    // stays behind the empty state.
                    if (response.results.isNotEmpty()) {
                        dataPoints.clear()
                        dataPoints.addAll(response.results)
                        rebuildContainers()
                        view.showEmpty(false)
                    } else {
                        view.showEmpty(true)
                    }
                }, Consumer<Throwable> { Timber.e(it); view.showError(ResponseException(it.message)) })

        addSubscription(disposable)
    }

    fun rebuildContainers() {
        // The old containers are copied first, because the field is cleared and refilled in place
        // and the diff needs both lists.
        val oldList = ArrayList<ProgressHistoryContainer>()
        oldList.addAll(containers)

        containers.clear()

        val dataPoints: ArrayList<ProgressHistoryDataPoints> = dataPoints
        // This local list shadows the field and is filled completely before being added to it.
        val containers = ArrayList<ProgressHistoryContainer>()

        // A date header is inserted whenever a point falls on another day than the previous one
        var lastDate: ZonedDateTime? = null
        for (point in dataPoints) {
            // Points A and B on one day and C on the next give hdr(A), A, B, hdr(C), C. Order
            // follows the response, so a day that reappears later gets another header.
            if (lastDate == null || DateUtil.daysBetween(point.timestamp.toLocalDate(), lastDate.toLocalDate()) != 0L) {
                val header = DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).format(point.timestamp)

                containers.add(ProgressHistoryContainer(header, point))
            }

            containers.add(ProgressHistoryContainer("", point))
            lastDate = point.timestamp
        }

        this.containers.addAll(containers)

        // The diff detects moves and runs on the thread observing the response. With no attached
        // view the containers are still rebuilt but not shown, and the view receives the
        // presenter's own list, not a copy.
        view?.showContainers(this.containers, DiffUtil.calculateDiff(ProgressHistoryDiffCallback(oldList, this.containers), true))
    }

    interface ProgressHistoryView {

        fun showLoading(show: Boolean)

        fun showEmpty(show: Boolean)

        fun showContainers(containers: ArrayList<ProgressHistoryContainer>, diffResult: DiffUtil.DiffResult?)

        fun showError(exception: ResponseException)

        fun showLogData(logData: LogData)

    }
}
