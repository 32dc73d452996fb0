package app.challenge3

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ActionChallengeToDescription(
    val challengeDescription: String
) : NavDirections {
    override val actionId: Int = R.id.action_Challenge_to_Description

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // This key must match the one ChallengeDescriptionFragmentArgs.fromBundle reads, or
            // that call throws for a missing argument.
            result.putString("challengeDescription", this.challengeDescription)
            return result
        }
}
