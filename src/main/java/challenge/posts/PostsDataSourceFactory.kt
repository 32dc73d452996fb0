/*
 * Builds a new data source for each paging generation, handing it the use case's service and
 * session manager together with the post id.
 */
package challenge.posts

import androidx.paging.DataSource
import app.challenge3.TeamParticipantsDataSource as PostsDataSource
import app.post.PostModel as PostItem

class PostsDataSourceFactory(
	private val repository: PostActionsUseCase,
	private val postId: String?
) : DataSource.Factory<String, PostItem>() {

	/**
	 * Called again after each invalidate. postId must be non-null by then, because the !! throws
	 * otherwise.
	 */
	override fun create(): DataSource<String, PostItem> {
		@Suppress("UNCHECKED_CAST") // the comment kind of the source loads PostModels
		return PostsDataSource(repository.restClientEnterpriseChallenge, repository.loginManager, postId!!) as DataSource<String, PostItem>
	}
}
