/*
 * Page-keyed data source that loads either the timeline or the enterprise challenge list,
 * depending on which constructor built it. The mode field picks the branch in loadInitial and
 * loadAfter. Timeline pages are keyed by the to_date query parameter of the response's previous
 * and next links, and challenge pages by page number as a string. Every request's observer goes
 * into one CompositeDisposable, which is disposed when the source is invalidated. Load errors are
 * only logged, so a failed load never calls its callback.
 */
package app.timeline3

import android.net.Uri
import androidx.paging.PageKeyedDataSource
import api.EnterpriseChallengeService
import api.ErrorMapper
import api.TimelineRepository as TimelineService
import com.lorriro.rest.model.enterprise.challenge.ChallengeList
import com.lorriro.rest.model.enterprise.challenge.Paging
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import com.lorriro.rest.model.timeline.Timeline
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.ConsumerSingleObserver
import timber.log.Timber

class
TimelinePagingSource : PageKeyedDataSource<String, DefaultTimelineEntry> {
    // Held as Any and cast back in each load according to mode: 0 means TimelineService and 1
    // means EnterpriseChallengeService.
    private val restClient: Any
    private val mode: Int
    val disposables = CompositeDisposable()

    init {
        // Invalidation disposes every request still running, so a stale source stops delivering
        // results to the paging callbacks.
        addInvalidatedCallback { disposables.dispose() }
    }

    constructor(restClientTimeline: TimelineService) {
        restClient = restClientTimeline
        mode = 0
    }

    constructor(restClientEnterpriseChallenge: EnterpriseChallengeService) {
        restClient = restClientEnterpriseChallenge
        mode = 1
    }

    // Initial load. Timeline mode sends both fetchTimeline arguments as null. Challenge mode sends
    // the first page and params.requestedLoadSize as a string.
    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, DefaultTimelineEntry>) {
        when (mode) {
            0 -> {
                val single = (restClient as TimelineService).fetchTimeline(null, null)
                val mapper = TimelineParser(this, 0)
                // The whole results list is passed with position 0 and a total count equal to its
                // size, so no placeholders are implied. The previous and next links become the
                // before and after keys.
                val observer = ConsumerSingleObserver(Consumer<Timeline> { timeline -> callback.onResult(timeline.results, 0, timeline.results.size, getToDateParam(timeline.previous), getToDateParam(timeline.next)) }, Consumer<Throwable> { Timber.e(it) })
                // same failure handling as a regular single subscription
                try {
                    single.map { mapper.apply(it) as Timeline }.subscribe(observer)
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    // throwIfFatal rethrows fatal errors as they are. Any other throwable is
                    // wrapped as the cause of a NullPointerException, so a non-fatal synchronous
                    // subscribe failure surfaces as an NPE, as one already thrown does.
                    Exceptions.throwIfFatal(e)
                    val failure = NullPointerException("subscribeActual failed")
                    failure.initCause(e)
                    throw failure
                }
                // The observer is added after subscribing. If the source was already invalidated,
                // the disposed composite disposes the observer at once.
                disposables.add(observer)
            }
            else -> {
                val restClientEnterpriseChallenge = restClient as EnterpriseChallengeService
                val single = restClientEnterpriseChallenge.api.getChallengeList("1", params.requestedLoadSize.toString())
                val fallback = ErrorMapper(restClientEnterpriseChallenge, 7)
                // The callback is cast to an Any-typed one so the challenge list can be passed.
                // The previous key is null because loadBefore does nothing, and the next key comes
                // from getNextPageKey.
                val observer = ConsumerSingleObserver(Consumer<ChallengeList> { list -> (callback as LoadInitialCallback<String, Any>).onResult(list.challenges, null, getNextPageKey(list.paging)) }, Consumer<Throwable> { Timber.e(it) })
                // same failure handling as a regular single subscription
                try {
                    // A failed request is replaced by the Single that ErrorMapper returns for that
                    // error.
                    single.onErrorResumeNext { error: Throwable -> fallback.apply(error) as Single<ChallengeList> }.subscribe(observer)
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    Exceptions.throwIfFatal(e)
                    val failure = NullPointerException("subscribeActual failed")
                    failure.initCause(e)
                    throw failure
                }
                disposables.add(observer)
            }
        }
    }

    // Returns the to_date query parameter of a paging link, or null when the link is null or lacks
    // that parameter. For example, a link ending in ?to_date=abc gives abc.
    fun getToDateParam(next: String?): String? {
        if (next == null) return next
        return Uri.parse(next).getQueryParameter("to_date")
    }

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, DefaultTimelineEntry>) {
        // ignored, since we only ever append to our initial load

    }

    // Loads the page after params.key. Timeline mode passes it as the second fetchTimeline argument.
    // Challenge mode passes it first, with params.requestedLoadSize as a string.
    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, DefaultTimelineEntry>) {
        when (mode) {
            0 -> {
                val single = (restClient as TimelineService).fetchTimeline(null, params.key)
                val mapper = TimelineParser(this, 1)
                // Only the next key is passed on. When the last page has no next link,
                // getToDateParam yields null and paging stops appending.
                val observer = ConsumerSingleObserver(Consumer<Timeline> { timeline -> callback.onResult(timeline.results, getToDateParam(timeline.next)) }, Consumer<Throwable> { Timber.e(it) })
                // same failure handling as a regular single subscription
                try {
                    single.map { mapper.apply(it) as Timeline }.subscribe(observer)
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    Exceptions.throwIfFatal(e)
                    val failure = NullPointerException("subscribeActual failed")
                    failure.initCause(e)
                    throw failure
                }
                disposables.add(observer)
            }
            else -> {
                val restClientEnterpriseChallenge = restClient as EnterpriseChallengeService
                val single = restClientEnterpriseChallenge.api.getChallengeList(params.key, params.requestedLoadSize.toString())
                val fallback = ErrorMapper(restClientEnterpriseChallenge, 7)
                // The next key comes from getNextPageKey.
                val observer = ConsumerSingleObserver(Consumer<ChallengeList> { list -> (callback as LoadCallback<String, Any>).onResult(list.challenges, getNextPageKey(list.paging)) }, Consumer<Throwable> { Timber.e(it) })
                // same failure handling as a regular single subscription
                try {
                    // As in loadInitial, a failed request is replaced by ErrorMapper's Single.
                    single.onErrorResumeNext { error: Throwable -> fallback.apply(error) as Single<ChallengeList> }.subscribe(observer)
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    Exceptions.throwIfFatal(e)
                    val failure = NullPointerException("subscribeActual failed")
                    failure.initCause(e)
                    throw failure
                }
                disposables.add(observer)
            }
        }
    }

    // Returns page + 1 as a string only when hasMore is true; a false or null hasMore gives null,
    // which ends loadAfter calls. For example, page 3 with hasMore true gives "4".
    fun getNextPageKey(paging: Paging): String? {
        var nextKey: String? = null
        if (paging.hasMore == true) {
            nextKey = (paging.page.plus(1)).toString()
        }
        return nextKey
    }
}
