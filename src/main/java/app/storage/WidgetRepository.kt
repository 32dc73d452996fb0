/*
 * Widget data source that combines the remote WidgetService with the local widget table. Reads use
 * a five-minute freshness window kept in lastSync. Inside the window the DAO answers; otherwise
 * the API is called, and its result is converted and stored, with the DAO as a fallback. Saves
 * call the API and store the widget locally once it completes.
 */
package app.storage

import api.ResultErrorMapper
import api.WidgetService
import com.lorriro.storage.model.Widget
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.internal.operators.completable.CompletableResumeNext
import io.reactivex.internal.operators.single.SingleResumeNext
import org.threeten.bp.Duration
import org.threeten.bp.Instant

class WidgetRepository(
        @JvmField val widgetDao: WidgetDao,
        @JvmField val restClientWidget: WidgetService,
        private val uiScheduler: Scheduler,
        @JvmField val ioScheduler: Scheduler
) {

    /**
     * Kept in memory only, so it is null after process start and the first getWidget always goes
     * to the network.
     */
    @JvmField var lastSync: Instant? = null

    /**
     * API errors are mapped by ResultErrorMapper with code 0. The local insert runs only when the
     * call completes, before results switch to uiScheduler.
     */
    fun saveWidget(widget: Widget): Completable = CompletableResumeNext(
            restClientWidget.api.deleteWidget(widget.id), ResultErrorMapper(restClientWidget, 0) as io.reactivex.functions.Function<Throwable, io.reactivex.CompletableSource>)
            .subscribeOn(ioScheduler)
            .doOnComplete { widgetDao.insert(widget) }
            .observeOn(uiScheduler)

    fun getWidget(id: String): Single<Widget> {
        val now = Instant.now()
        // The value is read once into a local so that the null check and Duration.between see the
        // same value.
        val last = lastSync
        // toMinutes truncates. For example, a sync at 10:00 still uses the cache at 10:05:59 (5
        // minutes), but goes to the network at 10:06 (6 minutes).
        if (last != null && Duration.between(last, now).toMinutes() <= 5L) {
            return widgetDao.getById(id).subscribeOn(ioScheduler)
        }

        // lastSync is updated before conversion and the local insert. Any error in this chain,
        // including mapped API errors, falls back to the stored row, and that fallback fails too
        // if no row exists.
        return SingleResumeNext(restClientWidget.api.getWidget(id), ResultErrorMapper(restClientWidget, 1) as io.reactivex.functions.Function<Throwable, io.reactivex.SingleSource<com.lorriro.rest.model.Widget>>)
                .subscribeOn(ioScheduler)
                .observeOn(ioScheduler)
                .doOnSuccess { lastSync = Instant.now() }
                .map { response -> toStorageModel(response) }
                .doOnSuccess { stored -> widgetDao.insert(stored) }
                .onErrorResumeNext(widgetDao.getById(id))
    }

    /**
     * Arguments are positional and must follow Widget's constructor order; dataFormatName is
     * always stored as null here.
     */
    fun toStorageModel(widget: com.lorriro.rest.model.Widget): Widget = Widget(
            widget.id, widget.widgetType, widget.dataFormatId,
            widget.metricId, widget.icon, widget.startValue, widget.goalValue, widget.currentValue, widget.annotation,
            widget.unitsId, widget.recommendation, widget.rangeMin, widget.rangeMax, widget.rangeIncrement,
            widget.goalLabel, null)
}
