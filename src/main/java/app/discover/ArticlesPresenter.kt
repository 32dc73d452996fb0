package app.discover

import api.ErrorMappingFunction
import app.mvp.BasePresenter
import app.storage.CommonDependencies
import app.post.DispatchingConsumer
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.articles.Article
import app.assessments.callbacks.ResultConsumer
import io.reactivex.internal.operators.single.SingleResumeNext
import mappers.ArticlesResponseMapper

class ArticlesPresenter(
        private val articleRepository: CommonDependencies,
        private val analytics: ManagerAnalytics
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
        // topic, and the stream then starts from tk.g_2.f instead.
        val articlesInMemory = articleRepository.memoryCache.get(topicId) as List<*>?
        val eventsCache = articlesInMemory?.let { io.reactivex.internal.operators.observable.a_2(it) } ?: tk.g_2.f

        val api = articleRepository.api
        // The feature flag picks the endpoint, and the two paths differ in trailing slash as well
        // as version. TopicsPresenter reads the same flag, so the two should stay in step.
        val path = if (articleRepository.featureFlags.isDiscoverEnabled()) "api/v2/discover/articles" else "api/v1/articles/"
        // Network errors go through ErrorMappingFunction with 8 here, while TopicsPresenter passes
        // 9.
        val networkObservable = SingleResumeNext(
            uk.g_2(api.service.getArticles(path, topicId), ArticlesResponseMapper.INSTANCE),
            ErrorMappingFunction(api, 8)
        ).r()

        // cached articles first, then the network result
        val source = ik.k_2.g(
            eventsCache,
            tk.d_2(
                networkObservable,
                DispatchingConsumer(articleRepository, topicId)
            ).y(articleRepository.ioScheduler).u(articleRepository.uiScheduler)
        )
            .i()
            .l(ArticlesLoadConsumer(refresh, view, 0))
            .w(
                ArticlesLoadConsumer(refresh, view, 1),
                ResultConsumer(view),
                ok.a_2.c,
                ok.a_2.d
            )

        // Keeping the subscription in disposables lets it be disposed with the presenter's others
        // and not outlive the view.
        disposables.b(source)
    }
}
