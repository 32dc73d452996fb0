/*
 * Groups a small leaderboard's data: an optional participant list, the activity, a participant
 * count and a state.
 */
package leaderboard.small

import app.challenge3.ActivityMetricState
import com.lorriro.rest.model.enterprise.challenge.Participant

data class SmallLeaderboardUiData(
    val participants: List<Participant>?,
    val challengeActivity: String,
    val participantsCount: Int,
    val challengeState: ActivityMetricState
)
