package challenge.posts

import androidx.paging.DataSource
import challenges.PostsDataSource
import feed.PostItem

class PostsDataSourceFactory(
	private val repository: PostActionsUseCase,
	private val postId: String?
) : DataSource.Factory<String, PostItem>() {

	/**
	 * Paging calls this after each invalidation, so every reload gets a fresh data source; a null
	 * postId passes straight through.
	 */
	override fun create(): DataSource<String, PostItem> {
		return PostsDataSource(repository.restClientEnterpriseChallenge, repository.loginManager, postId)
	}
}
