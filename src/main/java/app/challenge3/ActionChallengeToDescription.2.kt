package app.challenge3

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ActionChallengeToDescription(
    val challengeDescription: String
) : NavDirections {
    override val actionId: Int = R.id.action_Challenge_to_Description

    /**
     * Builds a new Bundle on each read, keyed "challengeDescription" for the destination.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("challengeDescription", this.challengeDescription)
            return result
        }
}
