package app.timeline3

import android.net.Uri
import api.EnterpriseChallengeService
import api.ErrorMapper
import api.TimelineService
import app.challenge.ErrorReporter
import app.challenge.actions.DispatchingConsumer
import app.challenge2.ChallengeErrorLogger
import com.lorriro.rest.model.enterprise.challenge.Paging
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleResumeNext

class
/**
 * The constructor fixes mode and restClient as a pair. Mode 0 reads the timeline and mode 1 reads
 * enterprise challenge team participants. Each call casts restClient back by mode, so the two must
 * never disagree.
 */
TimelinePagingSource : g1.g_2<String, DefaultTimelineEntry> {
    private val restClient: Any
    private val mode: Int
    val disposables = lk.a_2(0)

    constructor(restClientTimeline: TimelineService) {
        restClient = restClientTimeline
        mode = 0
    }

    constructor(restClientEnterpriseChallenge: EnterpriseChallengeService) {
        restClient = restClientEnterpriseChallenge
        mode = 1
    }

    // Initial load. Timeline mode sends both fetchTimeline arguments as null. Challenge mode sends
    // a null first argument and params.a as a string.
    override fun m(params: g1.g_2.e_2<String>, callback: g1.g_2.c_2<String, DefaultTimelineEntry>) {
        when (mode) {
            0 -> {
                val single = (restClient as TimelineService).fetchTimeline(null, null)
                val mapper = TimelinePageMapper(this, 0)
                val observer = ConsumerSingleObserver(DispatchingConsumer(callback, this), ChallengeErrorLogger.TIMELINE_FIRST_PAGE_ERROR)
                // same failure handling as a regular single subscription
                try {
                    single.b(uk.g_2.a_2(observer, mapper))
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    wf.e_2.j(e)
                    val failure = NullPointerException("subscribeActual failed")
                    failure.initCause(e)
                    throw failure
                }
                // Added only after subscribing returns, so an observer whose subscription threw is
                // never tracked.
                disposables.b(observer)
            }
            else -> {
                val restClientEnterpriseChallenge = restClient as EnterpriseChallengeService
                val single = restClientEnterpriseChallenge.service.getTeamParticipants(null, params.a.toString())
                // Failures of this request go through ErrorMapper before the observer sees them.
                val fallback = ErrorMapper(restClientEnterpriseChallenge, 7)
                val observer = ConsumerSingleObserver(DispatchingConsumer(callback, this, null), ErrorReporter.CHALLENGE_FIRST_PAGE_ERROR)
                // same failure handling as a regular single subscription
                try {
                    single.b(SingleResumeNext.ResumeMainSingleObserver(observer, fallback))
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    wf.e_2.j(e)
                    val failure = NullPointerException("subscribeActual failed")
                    failure.initCause(e)
                    throw failure
                }
                disposables.b(observer)
            }
        }
    }

    // Returns null for a null link or one without a to_date parameter. For example,
    // "...?to_date=X" yields "X".
    fun getToDateParam(next: String?): String? {
        if (next == null) return next
        return Uri.parse(next).getQueryParameter("to_date")
    }

    override fun l(params: g1.g_2.f_2<String>, callback: g1.g_2.a_2<String, DefaultTimelineEntry>) {
        // ignored, since we only ever append to our initial load

    }

    // Loads the page after params.a. Timeline mode passes it as the second fetchTimeline argument.
    // Challenge mode passes it first, with params.b as a string.
    override fun k(params: g1.g_2.f_2<String>, callback: g1.g_2.a_2<String, DefaultTimelineEntry>) {
        when (mode) {
            0 -> {
                val single = (restClient as TimelineService).fetchTimeline(null, params.a)
                val mapper = TimelinePageMapper(this, 1)
                val observer = ConsumerSingleObserver(DispatchingConsumer(callback, this), ErrorReporter.TIMELINE_NEXT_PAGE_ERROR)
                // same failure handling as a regular single subscription
                try {
                    single.b(uk.g_2.a_2(observer, mapper))
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    wf.e_2.j(e)
                    val failure = NullPointerException("subscribeActual failed")
                    failure.initCause(e)
                    throw failure
                }
                disposables.b(observer)
            }
            else -> {
                val restClientEnterpriseChallenge = restClient as EnterpriseChallengeService
                val single = restClientEnterpriseChallenge.service.getTeamParticipants(params.a, params.b.toString())
                val fallback = ErrorMapper(restClientEnterpriseChallenge, 7)
                val observer = ConsumerSingleObserver(DispatchingConsumer(callback, this, null), ChallengeErrorLogger.CHALLENGE_NEXT_PAGE_ERROR)
                // same failure handling as a regular single subscription
                try {
                    single.b(SingleResumeNext.ResumeMainSingleObserver(observer, fallback))
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    wf.e_2.j(e)
                    val failure = NullPointerException("subscribeActual failed")
                    failure.initCause(e)
                    throw failure
                }
                disposables.b(observer)
            }
        }
    }

    // A next key exists only when hasMore is true; false or null ends paging. For example, page 3
    // with hasMore true gives "4".
    fun getNextPageKey(paging: Paging): String? {
        var nextKey: String? = null
        if (paging.hasMore == true) {
            nextKey = (paging.page.plus(1)).toString()
        }
        return nextKey
    }
}
