/*
 * Reads the required challengeId argument out of a navigation Bundle: fromBundle sets the class
 * loader, throws IllegalArgumentException when the key is absent or holds null, and otherwise
 * wraps the string.
 */
package app.challenge3

import android.os.Bundle
import androidx.navigation.NavArgs

data class NewIndividualChallengeFragmentArgs(
    val challengeId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewIndividualChallengeFragmentArgs {
            bundle.setClassLoader(NewIndividualChallengeFragmentArgs::class.java.classLoader)
            val __challengeId : String?
            if (bundle.containsKey("challengeId")) {
                __challengeId = bundle.getString("challengeId")
                if (__challengeId == null) {
                    throw IllegalArgumentException("Argument \"challengeId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"challengeId\" is missing and does not have an android:defaultValue")
            }
            return NewIndividualChallengeFragmentArgs(__challengeId)
        }
    }
}
