/*
 * Runs the discover tab's TopicsPresenter and ArticlesPresenter against ReplacementServer after
 * signing in through SignInParts. CommonDependencies is built from the session's API, a new
 * MemoryCache, the remote config and trampoline schedulers. The Screen fake records each view call
 * in order, so tests check both the data shown and the order of loading, empty and error calls.
 * Stopping the server inside a test drives the failure paths.
 */
package app.discover

import android.app.Application
import api.LorriroService
import app.auth.ReplacementServer
import app.auth.SignInParts
import app.remoteconfig.RemoteConfigReader
import app.storage.CommonDependencies
import app.storage.MemoryCache
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.articles.Article
import com.lorriro.rest.model.topics.Topic
import com.lorriro.rest.model.topics.TopicsList
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.junit.Rule

/**
 * The discover tab's presenters as the app joins them (LorriroService behind the signed-in
 * client, the shared memory cache, the remote config), against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiscoverTest {
    private val context = RuntimeEnvironment.getApplication()
    @get:Rule
    val server = ReplacementServer()
    private lateinit var dependencies: CommonDependencies
    private lateinit var analytics: ManagerAnalytics

    /** What the presenters hand the screen, in order. */
    private class Screen : TopicsPresenter.TopicsView, ArticlesPresenter.ArticlesView {
        /**
         * Names of the view calls, in the order they were received.
         */
        val calls = ArrayList<String>()
        var topics: List<TopicsPresenter.TopicHeader> = emptyList()
        var articles: List<Article> = emptyList()
        var error: ResponseException? = null
        override fun showTopic(topic: Topic) { calls.add("topic ${topic.id}") }
        override fun showMessage(message: String) { calls.add("message") }
        override fun hideLoading() { calls.add("hideLoading") }
        override fun showLoading() { calls.add("showLoading") }
        override fun showTopics(topics: List<TopicsPresenter.TopicHeader>) { calls.add("topics"); this.topics = topics }
        override fun showError(throwable: ResponseException) { calls.add("error"); error = throwable }
        override fun showTitle(title: String) { calls.add("open $title") }
        override fun showArticles(events: List<Article>) { calls.add("articles"); articles = events }
        override fun showEmpty() { calls.add("showEmpty") }
    }

    @Before
    fun setUp() {
        val session = SignInParts(context)
        // Signs in first, so the LorriroService below is built on the signed-in client.
        session.logIn("alex@example.com", "password123")
        // Trampoline schedulers finish each load inside the call, so the assertions can follow it
        // directly.
        dependencies = CommonDependencies(LorriroService(session.api, session.errorMapper), MemoryCache(),
            RemoteConfigReader(session.configManager), Schedulers.trampoline(), Schedulers.trampoline())
        analytics = session.analytics
    }

    @Test
    fun theTopicGridShowsEachCategorysTitleAboveItsTopics() {
        val screen = Screen()
        TopicsPresenter(dependencies, analytics).loadTopics(screen)

        assertEquals(
            listOf("Mind", "stress", "sleep", "Body", "activity", "diabetes"),
            screen.topics.map { it.title ?: it.topic!!.id }
        )
        // showLoading comes before the request, and hideLoading comes before the topics are shown.
        assertEquals(listOf("showLoading", "hideLoading", "topics"), screen.calls)
        // The answer is kept: the next load starts from it.
        assertEquals(2, dependencies.memoryCache.get<TopicsList>("cache_key_topics")!!.topicCategories.size)
    }

    @Test
    fun aTopicListsItsArticlesFromTheServerThenFromTheCache() {
        val first = Screen()
        val presenter = ArticlesPresenter(dependencies, analytics)
        presenter.loadArticles("sleep", first, false)
        assertEquals(listOf("Five habits for better sleep"), first.articles.map { it.title })
        // The source is expected to end with the article's path on the server.
        assertTrue(first.articles.single().source!!.endsWith("/articles/better-sleep/"))
        assertEquals(listOf("showLoading", "hideLoading", "articles"), first.calls)

        // A refresh shows the kept list at once; the server's unchanged answer is not shown again.
        val refreshed = Screen()
        presenter.loadArticles("sleep", refreshed, true)
        // Because a list is already cached, the refresh starts with showEmpty and then shows the
        // cached list. The identical server answer is skipped, so articles appears once and no
        // loading calls are made.
        assertEquals(listOf("showEmpty", "articles"), refreshed.calls)
        assertEquals(first.articles, refreshed.articles)
    }

    @Test
    fun aFailedLoadEndsTheRefreshAndShowsTheError() {
        // Stopping the server makes every request fail for the rest of this test.
        server.server.stop()
        val topicsScreen = Screen()
        TopicsPresenter(dependencies, analytics).loadTopics(topicsScreen)
        // Even on failure, hideLoading comes before the error.
        assertEquals(listOf("showLoading", "hideLoading", "error"), topicsScreen.calls)

        val articlesScreen = Screen()
        ArticlesPresenter(dependencies, analytics).loadArticles("sleep", articlesScreen, true)
        // A refresh with nothing cached, since setUp made a new cache: no showLoading, then
        // hideLoading, showEmpty and the error.
        assertEquals(listOf("hideLoading", "showEmpty", "error"), articlesScreen.calls)
    }
}
