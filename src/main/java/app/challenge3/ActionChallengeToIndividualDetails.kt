/*
 * Navigation action to the individual challenge details; getArguments returns a new Bundle
 * carrying only challengeId under that key, so the destination must read the same name.
 */
package app.challenge3

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ActionChallengeToIndividualDetails(
    val challengeId: String
) : NavDirections {
    override fun getActionId(): Int = R.id.action_Challenge_to_Individual_Details

    override fun getArguments(): Bundle
        {
            val result = Bundle()
            result.putString("challengeId", this.challengeId)
            return result
        }
}
