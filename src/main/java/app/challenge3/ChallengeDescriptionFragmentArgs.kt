/*
 * Rebuilds the description screen's single argument from a navigation Bundle, reading the same key
 * that ActionChallengeToDescription.getArguments writes.
 */
package app.challenge3

import android.os.Bundle
import androidx.navigation.NavArgs

data class ChallengeDescriptionFragmentArgs(
    val challengeDescription: String
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ChallengeDescriptionFragmentArgs {
            bundle.classLoader = ChallengeDescriptionFragmentArgs::class.java.classLoader
            when {
                // There is no default value, so a missing key and a key holding null both throw
                // IllegalArgumentException, each with its own message.
                !bundle.containsKey("challengeDescription") ->
                    throw IllegalArgumentException("Required argument \"challengeDescription\" is missing and does not have an android:defaultValue")

            }
            val challengeDescription: String?
            challengeDescription = bundle.getString("challengeDescription")
            if (challengeDescription == null) {
                throw IllegalArgumentException("Argument \"challengeDescription\" is marked as non-null but was passed a null value.")
            }
            return ChallengeDescriptionFragmentArgs(challengeDescription)
        }
    }
}
