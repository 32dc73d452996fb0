/*
 * Builds a new LikesDataSource on each create call from the repository's rest client, the
 * challenge id and the coroutine scope given at construction, so every invalidation gets a fresh
 * source.
 */
package app.challenge3

import androidx.paging.DataSource
import com.lorriro.feature.newchallenge.like.LikesDataSource
import com.lorriro.rest.model.enterprise.challenge.User
import kotlinx.coroutines.CoroutineScope

class LikesDataSourceFactory(
    val repository: ChallengeRepository,
    private val challengeId: String,
    private val likeUpdates: CoroutineScope
) :
    DataSource.Factory<String, User>() {
    override fun create(): DataSource<String, User> {
        return LikesDataSource(repository.restClient, challengeId, likeUpdates)
    }
}
