package app.discover

import api.ErrorMappingFunction
import app.dispatch2.SwitchConsumer
import app.mvp.BasePresenter
import app.storage.CommonDependencies
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.topics.Topic
import com.lorriro.rest.model.topics.TopicsList
import io.reactivex.internal.operators.single.SingleResumeNext

class TopicsPresenter(
        private val articleRepository: CommonDependencies,
        private val analytics: ManagerAnalytics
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
     * Both fields are nullable, so a row can carry a title alone, a topic alone, or both.
     */
    data class TopicHeader (val title: String? = null, val topic: Topic? = null)

    fun loadTopics(view: TopicsView) {
        /**
         * Topics are cached under one fixed key, whereas articles are keyed per topic. With no
         * entry, the cast gives null and the stream starts from tk.g_2.f.
         */
        val topicsInMemory = articleRepository.memoryCache.get("cache_key_topics") as TopicsList?

        val api = articleRepository.api
        /**
         * This must follow the same flag as ArticlesPresenter so topics and articles come from the
         * same API version.
         */
        val path = if (articleRepository.featureFlags.isDiscoverEnabled()) "api/v2/discover/topics" else "api/v1/topics/"
        /**
         * Errors are mapped with 9 here, whereas ArticlesPresenter passes 8 for its request.
         */
        val networkObservable = SingleResumeNext(
            api.service.getTopics(path),
            ErrorMappingFunction(api, 9)
        ).r()

        // cached topics first, then the network result
        val source = ik.k_2.g(
            topicsInMemory?.let { io.reactivex.internal.operators.observable.a_2(it) } ?: tk.g_2.f,
            tk.d_2(
                networkObservable,
                SwitchConsumer(articleRepository)
            ).y(articleRepository.ioScheduler).u(articleRepository.uiScheduler)
        ).i()
            .l(TopicListErrorConsumer(view, 0))
            .w(
                TopicListConsumer(view, this),
                TopicListErrorConsumer(view, 1),
                ok.a_2.c,
                ok.a_2.d
            )

        /**
         * Adding the subscription to disposables ties it to the presenter so it can be disposed
         * with the rest.
         */
        disposables.b(source)
    }
}
