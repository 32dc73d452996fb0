package app.discover

import android.app.Application
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The navigation arguments of the discover screens: what each requires and what it falls back to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiscoverArgsTest {

    @Test
    fun aTopicsArticlesNeedTheTopicAndFallBackToAGenericTitle() {
        val args = ArticlesByTopicFragmentArgs.fromBundle(ActionToArticlesByTopic("sleep", "Sleep").arguments)
        assertEquals(ArticlesByTopicFragmentArgs("sleep", "Sleep"), args)
        assertEquals("Topic Articles", ArticlesByTopicFragmentArgs.fromBundle(Bundle().apply { putString("topicId", "sleep") }).title)
        // No topic, or a title that is there but empty of a value, is refused.
        assertThrows(IllegalArgumentException::class.java) { ArticlesByTopicFragmentArgs.fromBundle(Bundle()) }
        assertThrows(IllegalArgumentException::class.java) {
            ArticlesByTopicFragmentArgs.fromBundle(Bundle().apply { putString("topicId", "sleep"); putString("title", null) })
        }
        // The discover tab opens without content unless a link names some.
        assertEquals("", DiscoverFragmentArgs.fromBundle(Bundle()).contentId)
    }
}
