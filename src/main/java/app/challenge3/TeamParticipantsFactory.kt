/*
 * Makes a new type-0 TeamParticipantsDataSource on each create call from the repository's rest
 * client, the challenge id and the team id.
 */
package app.challenge3

import androidx.paging.DataSource
import com.lorriro.rest.model.enterprise.challenge.Participant

class TeamParticipantsFactory(
    val repository: ChallengeRepository,
    private val challengeId: String,
    private val teamId: String
) : DataSource.Factory<String, Participant>() {
    override fun create(): DataSource<String, Participant> {
        return TeamParticipantsDataSource(repository.restClient, challengeId, teamId)
    }
}
