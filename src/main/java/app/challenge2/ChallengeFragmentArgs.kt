/*
 * Holds the challenge id that navigation passes to the challenge screen, and rebuilds it from a
 * Bundle under "key_challenge_id". fromBundle throws IllegalArgumentException when that key is
 * absent, and also when it is present but holds null.
 */
package app.challenge2

import android.os.Bundle
import androidx.navigation.NavArgs

data class ChallengeFragmentArgs(
  val keyChallengeId: String
  ) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ChallengeFragmentArgs {
      // Set before any read so the bundle unpacks with this app's class loader.
      bundle.setClassLoader(ChallengeFragmentArgs::class.java.classLoader)
      val __keyChallengeId : String?
      if (bundle.containsKey("key_challenge_id")) {
        __keyChallengeId = bundle.getString("key_challenge_id")
        if (__keyChallengeId == null) {
          throw IllegalArgumentException("Argument \"key_challenge_id\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"key_challenge_id\" is missing and does not have an android:defaultValue")
      }
      return ChallengeFragmentArgs(__keyChallengeId)
    }
  }
}
