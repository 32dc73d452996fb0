/*
 * Reads the participants screen's challenge id from a navigation Bundle.
 */
package app.challenge3

import android.os.Bundle
import androidx.navigation.NavArgs

data class ChallengeParticipantsFragmentArgs(
    val challengeId: String = ""
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChallengeParticipantsFragmentArgs {
            bundle.classLoader = ChallengeParticipantsFragmentArgs::class.java.classLoader
            // An absent key falls back to an empty id. Only a key that is present with a null
            // value throws IllegalArgumentException.
            val challengeId: String?
            if (bundle.containsKey("challengeId")) {
                challengeId = bundle.getString("challengeId")
                if (challengeId == null) {
                    throw IllegalArgumentException("Argument \"challengeId\" is marked as non-null but was passed a null value.")
                }
            } else
                challengeId = ""
            return ChallengeParticipantsFragmentArgs(challengeId)
        }
    }
}
