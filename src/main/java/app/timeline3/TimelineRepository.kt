package app.timeline3

import api.LorriroService
import api.TimelineService
import app.storage.MemoryCache
import com.lorriro.rest.model.timeline.DefaultTimelineEntry

class TimelineRepository(
    val restClientTimeline: TimelineService,
    private val restClientLorriro: LorriroService,
    private val memoryCache: MemoryCache,
    val ioScheduler: ik.p_2,
    val uiScheduler: ik.p_2
) : lk.b_2 {
    private val pagingConfig =
        g1.i_2.b_2(-1, 15, false, 10 * 3, Int.MAX_VALUE)

    private val disposables = lk.a_2(0)

    fun observeTimeline(): ik.k_2<g1.i_2<DefaultTimelineEntry>> {

        // cachedResult is built only when something is stored under "timeline_cache". Otherwise
        // the paged stream is returned on its own.
        val cachedTimeline = memoryCache.get("timeline_cache") as g1.i_2<DefaultTimelineEntry>?
        val cachedResult = if (cachedTimeline == null) null else {
            io.reactivex.internal.operators.observable.a_2(cachedTimeline)
        }

        return g1.o_2(
            object : g1.e_2.a_2<String, DefaultTimelineEntry>() {
                // Every call creates a new source, always in timeline mode.
                override fun a(): g1.e_2<String, DefaultTimelineEntry> {
                    return TimelinePagingSource(restClientTimeline)
                }
            },
            pagingConfig
        ).apply {
            b(ioScheduler)
            c(uiScheduler)
        }.a().let {
            tk.d_2(it, TimelineCacheConsumer(this, 1))
        }.let { if (cachedResult != null) ik.k_2.g(cachedResult, it) else it }
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed
    }

}
