/*
 * Serves challenge details and leaderboards as Rx streams that first emit any value already in the
 * shared MemoryCache, then fresh data from the REST client, writing each fresh item back into the
 * cache. Challenges are cached under their bare id and leaderboards under a prefixed key, so the
 * two never share an entry. Network work runs on ioScheduler, and results are delivered on
 * uiScheduler.
 */
package app.challenge3

import androidx.paging.DataSource
import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import app.storage.MemoryCache
import api.EnterpriseChallengeService
import api.ErrorMapper
import app.leaderboard.ParticipantDataSource
import com.lorriro.rest.model.enterprise.challenge.Challenge
import com.lorriro.rest.model.enterprise.challenge.Participant
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ChallengeRepository(
    val restClient: EnterpriseChallengeService,
    @JvmField val memoryCache: MemoryCache,
    val ioScheduler: Scheduler,
    val uiScheduler: Scheduler
) : Disposable {
    private val disposables = CompositeDisposable()
    /**
     * Pages hold 20 items, the next page loads when 10 items remain unseen, the first load asks
     * for 20, and unloaded rows get no null placeholders.
     */
    val pagingConfig = PagedList.Config.Builder()
        .setPageSize(20)
        .setPrefetchDistance(10)
        .setInitialLoadSizeHint(20)
        .setEnablePlaceholders(false)
        .build()

    fun getLeaderboard(id: String): Observable<PagedList<Participant>> {
        val cached = memoryCache.get<Any>("leaderboard_cache_$id")
        @Suppress("UNCHECKED_CAST")
        val cachedObservable = if (cached == null) Observable.empty() else Observable.just(cached as PagedList<Participant>)
        // A new ParticipantDataSource is made on every create call, so each invalidation starts
        // with a fresh source for the same id.
        val factory = object : DataSource.Factory<String, Participant>() {
            override fun create(): DataSource<String, Participant> {
                return ParticipantDataSource(restClient, id)
            }
        }

        val pagedObservable = RxPagedListBuilder(factory, pagingConfig)
            .setFetchScheduler(ioScheduler)
            .setNotifyScheduler(uiScheduler)
            .buildObservable()

        // Keeps the latest leaderboard for the next subscriber
        val cachingObservable = pagedObservable.doAfterNext { memoryCache.put("leaderboard_cache_$id", it) }

        // concat subscribes to the live lists only after the cached one completes, so a subscriber
        // sees the cached list first, if there is one, and then each new list;
        // distinctUntilChanged drops any emission equal to the one just before it.
        return Observable.concat(cachedObservable, cachingObservable).distinctUntilChanged()
    }

    fun clearCache() {
        // Empties the whole cache, removing both challenge and leaderboard entries, so the next
        // subscriber has nothing cached and waits for the network.
        memoryCache.values.clear()
    }

    fun deleteChallenge(id: String): Completable {
        return restClient.api.removeParticipant(id)
            .onErrorResumeNext { error: Throwable -> ErrorMapper(restClient, 11).apply(error) as Completable }
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed
    }

    override fun dispose() {
        disposables.dispose()
    }

    fun getChallenge(id: String): Observable<Challenge> {
        val cached = memoryCache.get<Any>(id) as Challenge?
        val cachedObservable =
            if (cached == null) Observable.empty() else Observable.just(cached)
        val remote = restClient.api.getChallengeDetails(id).onErrorResumeNext { error: Throwable -> ErrorMapper(restClient, 10).apply(error) as io.reactivex.Single<Challenge> }
            .doOnError { (it as java.lang.Throwable).printStackTrace() }
        // Keeps the latest challenge for the next subscriber
        val remoteObservable = remote.toObservable()
            .doAfterNext { memoryCache.put(id, it) }
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
        // A cached challenge is emitted at once on the subscribing thread; only the network part
        // is moved to ioScheduler and delivered on uiScheduler.
        val challengeObservable = Observable.concat(cachedObservable, remoteObservable).distinctUntilChanged()

        return challengeObservable
    }
}
