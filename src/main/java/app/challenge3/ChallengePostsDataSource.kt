/*
 * Pages a challenge's posts from the REST service into the Paging library, using page numbers kept
 * as strings as the keys. loadInitial fetches without a page, and each later load asks for the key
 * that the previous response produced. Every post passes through setCompleted(loadAll) before it
 * is handed on. Pending requests are held in a CompositeDisposable that is disposed when the
 * source is invalidated.
 */
package app.challenge3

import androidx.paging.PageKeyedDataSource
import io.reactivex.functions.Consumer
import logging.Logger
import api.EnterpriseChallengeService
import com.lorriro.rest.model.enterprise.challenge.Paging
import com.lorriro.rest.model.enterprise.challenge.Post
import com.lorriro.rest.model.enterprise.challenge.PostsList
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver

class ChallengePostsDataSource(
    private val restClientEnterpriseChallenge: EnterpriseChallengeService,
    private val challengeId: String,
    private val loadAll: Boolean
) : PageKeyedDataSource<String, Post>() {

    private val disposables = CompositeDisposable()

    init {
        // Disposing on invalidation stops callbacks from a stale source. Any observer added to a
        // disposed CompositeDisposable is disposed at once.
        addInvalidatedCallback { disposables.dispose() }
    }

    override fun loadAfter(
        params: LoadParams<String>,
        callback: LoadCallback<String, Post>
    ) {
        val posts = restClientEnterpriseChallenge.getChallengePosts(
            id = challengeId,
            page = params.key,
            pageSize = params.requestedLoadSize.toString()
        )
        // An error is only logged, and the callback is not called for that page.
        val observer = ConsumerSingleObserver(
            Consumer<PostsList> { callback.onResult(it.items.map { post -> post.setCompleted(loadAll) }, nextPageKey(it.paging)) },
            Consumer<Throwable> { Logger.logError(it) }
        )
        posts.subscribe(observer)
        disposables.add(observer)
    }

    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, Post>
    ) {
        val posts = restClientEnterpriseChallenge.getChallengePosts(
            id = challengeId,
            page = null,
            pageSize = params.requestedLoadSize.toString()
        )
        // The returned page number is passed as the previous-page key, but loadBefore never uses
        // it.
        val observer = ConsumerSingleObserver(
            Consumer<PostsList> { callback.onResult(it.items.map { post -> post.setCompleted(loadAll) }, it.paging.page.toString(), nextPageKey(it.paging)) },
            Consumer<Throwable> { Logger.logError(it) }
        )
        posts.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Loading backwards does nothing, so the list only grows forward from the first page.
     */
    override fun loadBefore(
        params: LoadParams<String>,
        callback: LoadCallback<String, Post>
    ) = Unit

    /**
     * For example, page 2 with hasMore true gives the key "3", while hasMore false gives null,
     * which ends forward paging.
     */
    fun nextPageKey(paging: Paging): String? {
        return if (paging.hasMore) (paging.page + 1).toString() else null
    }

}
