/*
 * Gives the paging library a new TimelinePagingSource built on the repository's rest client on
 * each create call, typed as a Challenge source through an unchecked cast.
 */
package app.challenge3

import androidx.paging.DataSource
import app.timeline3.TimelinePagingSource
import com.lorriro.rest.model.enterprise.challenge.Challenge

class ChallengeDataSourceFactory(val repository: ChallengeRepository) :
    DataSource.Factory<String, Challenge>() {
    override fun create(): DataSource<String, Challenge> {
        @Suppress("UNCHECKED_CAST")
        return TimelinePagingSource(repository.restClient) as DataSource<String, Challenge>
    }
}
