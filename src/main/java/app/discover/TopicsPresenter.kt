/*
 * Loads the topic list for a view in the same cache-then-network way as ArticlesPresenter: a
 * TopicsList cached under one fixed key is emitted first, then the response, which overwrites that
 * entry. Remote config picks the endpoint, failures go through ErrorMappingFunction, and
 * TopicListConsumer gets each list together with this presenter. Unlike articles, the cache is
 * shared by all callers and not split per topic.
 */
package app.discover

import api.ErrorMappingFunction
import app.mvp.BasePresenter
import app.storage.CommonDependencies
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.topics.Topic
import com.lorriro.rest.model.topics.TopicsList
import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleResumeNext

class TopicsPresenter(
        @JvmField val articleRepository: CommonDependencies,
        @JvmField val analytics: ManagerAnalytics
) : BasePresenter<TopicsPresenter.TopicsView>() {

    interface TopicsView {
        fun showTopic(topic: Topic)
        fun showMessage(message: String)
        fun showLoading()
        fun hideLoading()
        fun showTopics(topics: List<TopicHeader>)
        fun showError(throwable: ResponseException)
    }

    /**
     * Both fields default to null, so a row can hold a title, a topic, both or neither.
     */
    data class TopicHeader (val title: String? = null, val topic: Topic? = null)

    fun loadTopics(view: TopicsView) {
        /**
         * Topics are cached under one fixed key, whereas articles are keyed per topic. With no
         * entry, the cast gives null and the stream starts empty.
         */
        val topicsInMemory = articleRepository.memoryCache.get("cache_key_topics") as TopicsList?

        val api = articleRepository.restClientLorriro
        val path = if (articleRepository.remoteConfig.isContentEnabled) "api/v2/discover/topics" else "api/v1/topics/"
        /**
         * A failed request is swapped for the Single that ErrorMappingFunction returns, built from
         * the client and the value 9.
         */
        val networkObservable = SingleResumeNext<TopicsList>(
            api.api.getTopics(path),
            ErrorMappingFunction(api, 9) as Function<Throwable, SingleSource<TopicsList>>
        ).toObservable()

        // cached topics first, then the network result
        val source = Observable.concat(
            topicsInMemory?.let { Observable.just(it) } ?: Observable.empty(),
            networkObservable.doAfterNext(
                { articleRepository.memoryCache.put("cache_key_topics", it) }
            ).subscribeOn(articleRepository.ioScheduler).observeOn(articleRepository.uiScheduler)
        ).distinctUntilChanged()
            .doOnSubscribe(TopicListErrorConsumer(view, 0))
            .subscribe(
                TopicListConsumer(view, this),
                TopicListErrorConsumer(view, 1)
            )

        addSubscription(source)
    }
}
