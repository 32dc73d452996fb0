/*
 * Builds the timeline's paged stream and a one-off first-page fetch on top of the timeline REST
 * service. observeTimeline first emits any PagedList held in the memory cache, then the live paged
 * list. TimelinePagingSource fetches that list's pages on the io scheduler, and they are delivered
 * on the ui scheduler. TimelineCacheConsumer runs after each live emission.
 */
package app.timeline3

import api.LorriroService
import androidx.paging.DataSource
import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import api.TimelineRepository as TimelineService
import app.storage.MemoryCache
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import com.lorriro.rest.model.timeline.Timeline
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class TimelineRepository(
    val restClientTimeline: TimelineService,
    @JvmField val restClientLorriro: LorriroService,
    @JvmField val memoryCache: MemoryCache,
    val ioScheduler: Scheduler,
    val uiScheduler: Scheduler
) : Disposable {
    /**
     * Pages of 10, a first load of 30, and further loading once the user is within 15 items of the
     * end. Placeholders are off, which matches loadInitial reporting the loaded size as the total.
     */
    private val pagingConfig =
        PagedList.Config.Builder().setPageSize(10).setPrefetchDistance(15).setEnablePlaceholders(false).setInitialLoadSizeHint(10 * 3).build()

    private val disposables = CompositeDisposable()

    fun observeTimeline(): Observable<PagedList<DefaultTimelineEntry>> {

        // A missing cache entry yields null, and the stream then starts with the live list alone.
        val cachedTimeline = memoryCache.get("timeline_cache") as PagedList<DefaultTimelineEntry>?
        val cachedResult = if (cachedTimeline == null) null else {
            // Concatenated ahead of the live stream, so the cached list is emitted before the
            // first page loads.
            Observable.just(cachedTimeline)
        }

        return RxPagedListBuilder(
            object : DataSource.Factory<String, DefaultTimelineEntry>() {
                // A new TimelinePagingSource is made on each create call, because an invalidated
                // source cannot be reused.
                override fun create(): DataSource<String, DefaultTimelineEntry> {
                    return TimelinePagingSource(restClientTimeline)
                }
            },
            pagingConfig
        ).apply {
            setFetchScheduler(ioScheduler)
            setNotifyScheduler(uiScheduler)
        }.buildObservable().let {
            // Each emitted list is passed to TimelineCacheConsumer after the downstream has
            // received it.
            it.doAfterNext(TimelineCacheConsumer(this, 1))
        }.let { if (cachedResult != null) Observable.concat(cachedResult, it) else it }
    }

    /** The timeline's first page, parsed and kept to the categories it shows, for the carousel. */
    fun fetchTimeline(): Observable<List<DefaultTimelineEntry>> =
        restClientTimeline.fetchTimeline(null, null)
            .map { (TimelineParser(null, 0).apply(it) as Timeline).results }
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .toObservable()

    /**
     * This disposes only the repository's own composite. Streams returned by observeTimeline are
     * disposed by their subscribers.
     */
    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed
    }

}
