package app

import androidx.navigation.NavDirections
import app.di.ActionToMakePostArgs
import app.di.ActionToReportPostArgs
import com.lorriro.feature.newchallenge.post.create.CreatePostParams

/** The challenges graph's global actions (res/xml/nav_challenges.xml), as Safe Args names them. */
object NavGraphDirections {
    fun actionToMakePost(params: CreatePostParams): NavDirections = ActionToMakePostArgs(params)

    fun actionToReportPost(postId: String?): NavDirections = ActionToReportPostArgs(requireNotNull(postId) { "A post to report" })
}
