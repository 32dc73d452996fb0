/*
 * Creates a fresh ChallengePostsDataSource on each create call, passing on the repository's rest
 * client, the post id and the sort direction unchanged.
 */
package app.challenge3

import androidx.paging.DataSource
import com.lorriro.rest.model.enterprise.challenge.Post

class PostListFactory(
    val repository: ChallengeRepository,
    private val postId: String,
    private val sortAscending: Boolean
) : DataSource.Factory<String, Post>() {
    override fun create(): DataSource<String, Post> {
        return ChallengePostsDataSource(repository.restClient, postId, sortAscending)
    }
}
