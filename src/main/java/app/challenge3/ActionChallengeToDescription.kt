/*
 * Navigation directions for the challenge-to-description action: the action's resource id plus a
 * Bundle holding the description under the key that ChallengeDescriptionFragmentArgs.fromBundle
 * reads.
 */
package app.challenge3

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ActionChallengeToDescription(
    val challengeDescription: String
) : NavDirections {
    override fun getActionId(): Int = R.id.action_Challenge_to_Description

    override fun getArguments(): Bundle
        {
            val result = Bundle()
            result.putString("challengeDescription", this.challengeDescription)
            return result
        }
}
