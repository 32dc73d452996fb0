/*
 * Reads the required challenge id for the new team challenge screen from a navigation Bundle.
 */
package app.challenge3

import android.os.Bundle
import androidx.navigation.NavArgs

data class NewTeamChallengeFragmentArgs(
    val challengeId: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewTeamChallengeFragmentArgs {
            bundle.classLoader = NewTeamChallengeFragmentArgs::class.java.classLoader
            // There is no default, so a missing key and a null value each throw
            // IllegalArgumentException; callers must pass a non-null id.
            if (!bundle.containsKey("challengeId"))
                throw IllegalArgumentException("Required argument \"challengeId\" is missing and does not have an android:defaultValue")
            val challengeId: String?
            challengeId = bundle.getString("challengeId")
            if (challengeId == null) {
                throw IllegalArgumentException("Argument \"challengeId\" is marked as non-null but was passed a null value.")
            }
            return NewTeamChallengeFragmentArgs(challengeId)
        }
    }
}
