/*
 * Fetches a widget's progress by widget id and view type, and routes request errors through
 * ApiErrorMapFunction before they reach the callbacks. Swipe-to-refresh runs the load again, and
 * chart taps open details for a loaded time point. The injected fields must be set before
 * loadProgress runs. Progress must have loaded before onValueSelected reads it, or the lateinit
 * access throws.
 */
package jalveza

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiErrorMapFunction
import api.ProgressService
import app.base3.BasePresenter
import io.reactivex.functions.Action
import app.remoteconfig.RemoteConfigReader
import app.storage.ConfigurationPreferences
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.lorriro.rest.model.dashboard.Progress
import com.lorriro.rest.model.dashboard.TimePoints
import io.reactivex.Scheduler as p_2
import io.reactivex.Single as u_2
import io.reactivex.SingleSource
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleResumeNext
import javax.inject.Inject
import io.reactivex.exceptions.Exceptions as e_2
import io.reactivex.functions.Function
import com.lorriro.rest.ResponseException

/**
 * Presenter for [ProgressView]
 */
class ProgressPresenter(id: String, val viewType: String) :
        BasePresenter<ProgressView>(),
        OnChartValueSelectedListener,
        SwipeRefreshLayout.OnRefreshListener {

    @Inject
    lateinit var dataSource: ProgressService

    @Inject
    lateinit var interactor: ConfigurationPreferences

    @Inject
    lateinit var chartFormatter: RemoteConfigReader

    /**
     * subscribeScheduler runs the request, and observeScheduler delivers results to the view
     * callbacks.
     */
    @Inject
    lateinit var subscribeScheduler: p_2

    @Inject
    lateinit var observeScheduler: p_2

    lateinit var progress: Progress

    @JvmField
    val widgetId: String = id

    /**
     * Swipe to refresh
     */
    override fun onRefresh() {
        loadProgress()
    }

    /**
     * Load progress for the widget
     */
    open fun loadProgress() {
        val single = dataSource.api.getWidgetProgress(widgetId, viewType)
        val source: u_2<Progress> = SingleResumeNext<Progress>(single, ApiErrorMapFunction(dataSource, 1) as Function<Throwable, SingleSource<Progress>>)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
        // doFinally runs this after success, error or disposal, so the refresh indicator is turned
        // off in each case.
        val onFinally = Action { view!!.setRefreshing(false) }
        val observer = ConsumerSingleObserver<Progress>(
                {
                    view?.setRefreshing(false)
                    progress = it
                    val weeklyProgress: List<TimePoints>? = progress.timePoints?.filter { res -> res.value > 0 }
                    // True when timePoints is null or has no positive value. All-zero points such
                    // as [0, 0] filter to an empty list and show the empty state.
                    if (weeklyProgress?.isEmpty() != false) {
                        view?.showEmptyState()
                    } else {
                        view?.showProgress(it)
                    }
                },
                {
                    view?.setRefreshing(false)
                    // A null error message becomes an empty one.
                    view?.showError3(ResponseException(it.message ?: ""))
                    (it as java.lang.Throwable).printStackTrace()
                }
        )
        // Subscribe with the finally hook; fatal errors are rethrown as they are
        try {
            source.doFinally(onFinally).subscribe(observer)
        } catch (e: NullPointerException) {
            // NullPointerExceptions pass through unchanged, and any other non-fatal throwable is
            // wrapped as the cause of a new NullPointerException.
            throw e
        } catch (e: Throwable) {
            e_2.throwIfFatal(e)
            val npe = NullPointerException("subscribeActual failed")
            npe.initCause(e)
            throw npe
        }
        // ConsumerSingleObserver is a Disposable, which is what addDisposable receives.
        addDisposable(observer)
    }

    override fun onValueSelected(entry: Entry, highlight: Highlight) {
        // The x value is truncated to an index into timePoints, so x 2.0 reads point 2. Only
        // points with a positive value open the detail, and an x of -1 returns before any lookup.
        if (entry.getX() == -1f)
            return
        if (progress.timePoints[entry.getX().toInt()].value > 0f)
            view!!.showTimePointDetail(progress, entry.getX().toInt())
    }

    /**
     * Clearing the selection changes nothing.
     */
    override fun onNothingSelected() {

    }
}
