/*
 * Navigation from the challenge screen to the full leaderboard: getActionId names the R.id action,
 * and getArguments puts challengeId and countTitle into a new Bundle under those exact keys.
 */
package app.challenge3

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ActionChallengeToFullLeaderboard(
    val challengeId: String,
    val countTitle: String
) : NavDirections {
    override fun getActionId(): Int = R.id.action_Challenge_to_FullLeaderboard

    override fun getArguments(): Bundle
        {
            val result = Bundle()
            result.putString("challengeId", this.challengeId)
            result.putString("countTitle", this.countTitle)
            return result
        }
}
