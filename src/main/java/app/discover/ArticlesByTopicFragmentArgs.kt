/*
 * Rebuilds typed arguments from a navigation Bundle, checking each key in turn and throwing
 * IllegalArgumentException when a required value is missing or null.
 */
package app.discover

import android.os.Bundle
import androidx.navigation.NavArgs

data class ArticlesByTopicFragmentArgs(
    val topicId: String,
    val title: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArticlesByTopicFragmentArgs {
            // Set before any read, so values in the Bundle are unparcelled with this class's
            // loader.
            bundle.classLoader = ArticlesByTopicFragmentArgs::class.java.classLoader
            val __topicId : String?
            if (bundle.containsKey("topicId")) {
                __topicId = bundle.getString("topicId")
                if (__topicId == null) {
                    throw IllegalArgumentException("Argument \"topicId\" is marked as non-null but was passed a null value.")
                }
            } else {
                // topicId has no default, so a Bundle lacking it, for example one not built by
                // ActionToArticlesByTopic, fails here.
                throw IllegalArgumentException("Required argument \"topicId\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                // A title key that is present but mapped to null is rejected; only a missing key
                // falls back to "Topic Articles".
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                __title = "Topic Articles"
            }
            return ArticlesByTopicFragmentArgs(__topicId, __title)
        }
    }
}
