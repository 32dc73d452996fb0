/*
 * Pages a challenge's participants from EnterpriseChallengeService, keyed by page number strings.
 * loadInitial requests with a null key, and each result's Paging decides the next key, so loading
 * runs forward only. Every request is held in one CompositeDisposable that invalidation disposes.
 */
package app.leaderboard

import androidx.paging.PageKeyedDataSource
import api.EnterpriseChallengeService
import com.lorriro.rest.model.enterprise.challenge.Paging
import com.lorriro.rest.model.enterprise.challenge.Participant
import io.reactivex.disposables.CompositeDisposable

class ParticipantDataSource(
        private val restClientEnterpriseChallenge: EnterpriseChallengeService,
        private val challengeId: String
) : PageKeyedDataSource<String, Participant>() {
    private val disposables = CompositeDisposable()

    init {
        // Invalidation cancels in-flight requests; a disposed CompositeDisposable also disposes
        // any request added later at once.
        addInvalidatedCallback { disposables.dispose() }
    }

    /**
     * No previous key is ever produced, so backward loading is never needed.
     */
    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, Participant>) {}

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, Participant>) {
        // On failure the error is only logged with Timber and the callback is not called.
        disposables.add(restClientEnterpriseChallenge
                .getParticipants(challengeId, params.key, "${params.requestedLoadSize}")
                .subscribe(
                        { callback.onResult(it.items, nextPageKey(it.paging)) },
                        { timber.log.Timber.w(it) }
                ))
    }

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, Participant>) {
        disposables.add(restClientEnterpriseChallenge
                .getParticipants(challengeId, null, "${params.requestedLoadSize}")
                .subscribe(
                        { callback.onResult(it.items, null, nextPageKey(it.paging)) },
                        { timber.log.Timber.w(it) }
                ))
    }

    /**
     * A response with page 2 and hasMore true gives "3"; when hasMore is false, null ends forward
     * paging.
     */
    fun nextPageKey(paging: Paging): String? = if (paging.hasMore) "${paging.page + 1}" else null
}
