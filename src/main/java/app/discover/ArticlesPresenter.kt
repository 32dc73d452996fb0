/*
 * Loads one topic's articles for a view: the list cached in memory under the topic id is emitted
 * first, then the network result, which also replaces that cache entry. A remote-config flag picks
 * the endpoint, failures go through ErrorMappingFunction, and the subscription is handed to
 * BasePresenter through addSubscription.
 */
package app.discover

import api.ErrorMappingFunction
import app.mvp.BasePresenter
import app.storage.CommonDependencies
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.articles.Article
import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleResumeNext
import app.assessments.callbacks.ResultConsumer

class ArticlesPresenter(
        private val articleRepository: CommonDependencies,
        @JvmField val analytics: ManagerAnalytics
) : BasePresenter<ArticlesPresenter.ArticlesView>() {

    interface ArticlesView {
        fun showTitle(title: String)
        fun showLoading()
        fun hideLoading()
        fun showArticles(events: List<Article>)
        fun showEmpty()
        fun showError(throwable: ResponseException)
    }

    fun loadArticles(topicId: String, view: ArticlesView, refresh: Boolean) {
        // The cache is keyed by topic id. The cast gives null when nothing is cached for this
        // topic, and the stream then starts empty instead.
        val articlesInMemory = articleRepository.memoryCache.get(topicId) as List<*>?
        val eventsCache = articlesInMemory?.let { Observable.just(it as List<Article>) } ?: Observable.empty()

        val api = articleRepository.restClientLorriro
        val path = if (articleRepository.remoteConfig.isContentEnabled) "api/v2/discover/articles" else "api/v1/articles/"
        // SingleResumeNext swaps a failed request for the Single that ErrorMappingFunction
        // returns, built from the client and the value 8.
        val networkObservable = SingleResumeNext<List<Article>>(
            api.api.getArticles(path, topicId).map { it.results },
            ErrorMappingFunction(api, 8) as Function<Throwable, SingleSource<List<Article>>>
        ).toObservable()

        // cached articles first, then the network result
        val source = Observable.concat(
            eventsCache,
            networkObservable.doAfterNext(
                { articleRepository.memoryCache.put(topicId, it) }
            ).subscribeOn(articleRepository.ioScheduler).observeOn(articleRepository.uiScheduler)
        )
            .distinctUntilChanged()
            .doOnSubscribe(ArticlesLoadConsumer(refresh, view, 0))
            .subscribe(
                ArticlesLoadConsumer(refresh, view, 1),
                ResultConsumer(view),
            )

        addSubscription(source)
    }
}
