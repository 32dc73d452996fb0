/*
 * Builds the individual challenge screen's navigation actions, each one wrapping its arguments in
 * its own action class.
 */
package challenge

import androidx.navigation.NavDirections
import app.challenge3.ActionChallengeToDescription
import app.challenge3.ActionChallengeToFullLeaderboard
import app.challenge3.ActionChallengeToParticipantList

/** The individual challenge's actions (res/xml/nav_challenges.xml), as Safe Args names them. */
object NewIndividualChallengeFragmentDirections {
    fun actionToDescription(challengeDescription: String): NavDirections = ActionChallengeToDescription(challengeDescription)

    /**
     * A null challengeId throws IllegalArgumentException with the given message, so a leaderboard
     * action is never built without a challenge; countTitle passes through unchecked.
     */
    fun actionToFullLeaderboard(challengeId: String?, countTitle: String): NavDirections =
        ActionChallengeToFullLeaderboard(requireNotNull(challengeId) { "The challenge of the leaderboard" }, countTitle)

    /**
     * The participant list checks its challenge id the same way.
     */
    fun actionToParticipantList(challengeId: String?): NavDirections =
        ActionChallengeToParticipantList(requireNotNull(challengeId) { "The challenge of the participants" })
}
