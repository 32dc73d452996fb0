/*
 * Navigation action for a topic's articles; getArguments packs topicId and title under the keys
 * that ArticlesByTopicFragmentArgs.fromBundle reads back.
 */
package app.discover

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ActionToArticlesByTopic(
    val topicId: String,
    val title: String
) : NavDirections {
    override fun getActionId(): Int = R.id.actionToArticlesByTopic

    override fun getArguments(): Bundle =
        Bundle().apply {
            putString("topicId", topicId)
            putString("title", title)
        }
}
