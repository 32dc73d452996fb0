/*
 * Builds either a PostCommentsViewModel or a NotificationsViewModel, depending on which public
 * constructor created the factory. Each constructor stores a kind and three dependencies typed as
 * Any, and create casts them back. The private primary constructor keeps each kind paired with the
 * right dependency types.
 */
package app.post

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.model.SessionManager
import app.settings.SettingsUpdater
import androidx.core.app.NotificationManagerCompat as r_2
import challenge.posts.PostActionsUseCase
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.enterprise.challenge.Post
import notifications.NotificationsViewModel

class ViewModelFactory private constructor(private val kind: Int,
                                           private val dependency1: Any,
                                           private val dependency2: Any,
                                           private val dependency3: Any
) : ViewModelProvider.Factory {

    constructor(
            post: Post,
            postRepository: PostActionsUseCase,
            getUserId: SessionManager
    ) : this(
            0,
            post,
            postRepository,
            getUserId
    )

    constructor(
            settingsUpdater: SettingsUpdater,
            analytics: ManagerAnalytics,
            appState: r_2
    ) : this(
            1,
            settingsUpdater,
            analytics,
            appState
    )

    /**
     * Throws IllegalArgumentException when the requested class does not match the factory's kind.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (kind) {
            0 -> {
                // isAssignableFrom also accepts supertypes, so requesting ViewModel::class.java
                // from a kind-0 factory still returns a PostCommentsViewModel.
                if (modelClass.isAssignableFrom(PostCommentsViewModel::class.java))
                    // The cast to T is unchecked; it holds because of the assignability check
                    // above.
                    PostCommentsViewModel(dependency1 as Post, dependency2 as PostActionsUseCase, dependency3 as SessionManager) as T
                else throw IllegalArgumentException("Can't find viewmodel for " + modelClass.canonicalName)
            }
            else -> {
                if (modelClass.isAssignableFrom(NotificationsViewModel::class.java))
                    NotificationsViewModel(dependency1 as SettingsUpdater, dependency2 as ManagerAnalytics, dependency3 as r_2) as T
                else throw IllegalArgumentException("Can't find viewmodel for " + modelClass.canonicalName)
            }
        }
    }
}
