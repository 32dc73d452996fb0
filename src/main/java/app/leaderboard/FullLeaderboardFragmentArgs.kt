/*
 * Turns a navigation argument Bundle into a FullLeaderboardFragmentArgs that holds two required
 * strings, a challenge ID and a count title. fromBundle checks challengeId first, then countTitle.
 * It throws IllegalArgumentException when a key is absent or maps to null, so every instance it
 * builds has both values.
 */
package app.leaderboard

import android.os.Bundle
import androidx.navigation.NavArgs

data class FullLeaderboardFragmentArgs(
  val challengeId: String,
  val countTitle: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FullLeaderboardFragmentArgs {
            bundle.setClassLoader(FullLeaderboardFragmentArgs::class.java.classLoader)
            val __challengeId : String?
            if (bundle.containsKey("challengeId")) {
                __challengeId = bundle.getString("challengeId")
                // A key that is present but holds null gets its own message, separate from the
                // missing-key case.
                if (__challengeId == null) {
                    throw IllegalArgumentException("Argument \"challengeId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"challengeId\" is missing and does not have an android:defaultValue")
            }
            val __countTitle : String?
            if (bundle.containsKey("countTitle")) {
                __countTitle = bundle.getString("countTitle")
                if (__countTitle == null) {
                    throw IllegalArgumentException("Argument \"countTitle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"countTitle\" is missing and does not have an android:defaultValue")
            }
            return FullLeaderboardFragmentArgs(__challengeId, __countTitle)
        }
    }
}
