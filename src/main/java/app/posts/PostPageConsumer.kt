package app.posts

import androidx.paging.PageKeyedDataSource
import app.challenge3.TeamParticipantsDataSource
import app.post.PostModel
import com.lorriro.rest.model.enterprise.challenge.PostsList
import io.reactivex.functions.Consumer

/**
 * Hands a page of a post's comments to the paging callback of the source that loads them
 * (TeamParticipantsDataSource's comment kind): the page's posts as PostModels, with the next page's key.
 */
class PostPageConsumer private constructor(
    private val callback: Any,
    private val source: TeamParticipantsDataSource
) : Consumer<PostsList> {

    constructor(callback: PageKeyedDataSource.LoadCallback<String, *>, source: TeamParticipantsDataSource) :
        this(callback as Any, source)

    constructor(callback: PageKeyedDataSource.LoadInitialCallback<String, *>, source: TeamParticipantsDataSource) :
        this(callback as Any, source)

    @Suppress("UNCHECKED_CAST")
    override fun accept(page: PostsList) {
        val nextKey = source.computeNextKey(page.paging)
        // Each comment goes to the list with the signed-in user's id, as the comment rows read it.
        val comments = page.items.map { PostModel(it, source.sessionManager?.userId) }
        when (callback) {
            // The first page has no page before it.
            is PageKeyedDataSource.LoadInitialCallback<*, *> ->
                (callback as PageKeyedDataSource.LoadInitialCallback<String, Any>).onResult(comments, null, nextKey)
            else -> (callback as PageKeyedDataSource.LoadCallback<String, Any>).onResult(comments, nextKey)
        }
    }
}
