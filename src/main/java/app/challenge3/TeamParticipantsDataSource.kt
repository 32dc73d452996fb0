/*
 * One page-keyed source serves two lists, chosen by constructor: a team's participants in a
 * challenge (type 0) and a post's comments (type 1). The first load asks for a null page, and each
 * later load passes the previous key; for type 0, computeNextKey turns the response's paging into
 * the next key, or null to stop. Comment pages are handed to PostPageConsumer together with this
 * source. Every request's observer goes into disposables, which invalidate clears.
 */
package app.challenge3

import androidx.paging.PageKeyedDataSource
import api.EnterpriseChallengeService
import app.model.SessionManager
import app.posts.PostPageConsumer
import com.lorriro.rest.model.enterprise.challenge.Paging
import com.lorriro.rest.model.enterprise.challenge.ParticipantList
import com.lorriro.rest.model.enterprise.challenge.Participant
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.ConsumerSingleObserver

class TeamParticipantsDataSource : PageKeyedDataSource<String, Participant> {

    /**
     * 0 comes from the team constructor and 1 from the comment constructor; the when blocks send
     * every value other than 0 to the comment branch.
     */
    private val type: Int
    private val disposables = CompositeDisposable()
    private val restClient: EnterpriseChallengeService
    private val entityId: String
    /**
     * Holds the team id String for type 0 and the SessionManager for type 1; the casts in each
     * branch depend on this pairing.
     */
    private val extra: Any

    /** The signed-in user's session, for the comment kind (its comments are marked as the user's own or not). */
    val sessionManager: SessionManager? get() = extra as? SessionManager

    constructor(
        restClient: EnterpriseChallengeService,
        challengeId: String,
        teamId: String
    ) {
        this.type = 0
        this.restClient = restClient
        entityId = challengeId
        extra = teamId
    }

    constructor(
        restClient: EnterpriseChallengeService,
        loginManager: SessionManager,
        postId: String
    ) {
        this.type = 1
        this.restClient = restClient
        entityId = postId
        extra = loginManager
    }

    /**
     * Both types pass params.key as the page to fetch.
     */
    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, Participant>) {
        when (type) {
            0 -> {
                val single = restClient.getTeamParticipants(entityId, extra as String, params.key)
                // A page with null items is ignored and an error is only printed, so in either
                // case the callback is not called for this load.
                val observer = ConsumerSingleObserver<ParticipantList>(
                    Consumer { page -> if (page.items != null) callback.onResult(page.items, computeNextKey(page.paging)) },
                    Consumer<Throwable> { (it as java.lang.Throwable).printStackTrace() }
                )
                single.subscribe(observer)
                // Tracking the observer lets invalidate dispose a request that is still in flight.
                disposables.add(observer)
            }
            else -> {
                // Only comment requests send a page size, the requested load size as a string; for
                // example, 20 becomes "20".
                val single = restClient.getPostComments(entityId, params.key, params.requestedLoadSize.toString())
                val observer = ConsumerSingleObserver(
                    PostPageConsumer(callback, this),
                    Consumer<Throwable> { (it as java.lang.Throwable).printStackTrace() }
                )
                single.subscribe(observer)
                disposables.add(observer)
            }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, Participant>
    ) {
        when (type) {
            0 -> {
                val single = restClient.getTeamParticipants(entityId, extra as String, null)
                val observer = ConsumerSingleObserver<ParticipantList>(
                    // The total count is the first page's size, so no placeholders are shown.
                    Consumer { page -> if (page.items != null) callback.onResult(page.items, 0, page.items.size, null, computeNextKey(page.paging)) },
                    Consumer<Throwable> { (it as java.lang.Throwable).printStackTrace() }
                )
                single.subscribe(observer)
                disposables.add(observer)
            }
            else -> {
                val single = restClient.getPostComments(entityId, null, params.requestedLoadSize.toString())
                val observer = ConsumerSingleObserver(
                    PostPageConsumer(callback, this),
                    Consumer<Throwable> { (it as java.lang.Throwable).printStackTrace() }
                )
                single.subscribe(observer)
                disposables.add(observer)
            }
        }
    }

    override fun invalidate() {
        // Disposing pending requests first means a late response cannot push a page into this
        // invalidated source.
        disposables.clear()
        super.invalidate()
    }

    // Pages are only loaded forward.
    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, Participant>) {
    }

    /**
     * For example, a response with page 2 and hasMore true yields "3"; with hasMore false it
     * yields null, which tells the paging library there are no more pages.
     */
    fun computeNextKey(pagedList: Paging): String? {
        return if (pagedList.hasMore) {
            (pagedList.page + 1).toString()
        } else null
    }
}
