/*
 * Navigation arguments that carry a single optional info string and can be rebuilt from a Bundle.
 */
package onboarding3

import android.os.Bundle
import androidx.navigation.NavArgs
import app.challenge2.BundleUtils

data class MimedorClientLoginFragmentArgs(
    val info: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        @Suppress(
                "UNCHECKED_CAST", // FE for Suppressing [info as? String]
                "DEPRECATION",
                "NON_NULL_ASSIGNMENT_FOR_NULLABLE_TYPE",
                "UNSUPPORTED_JAVA_CLASS"
        )
        /**
         * Reads info only when BundleUtils.containsKeyOfClass accepts the bundle for the key info.
         * Otherwise, or when the stored value is not a String, info stays null, the default.
         */
        fun fromBundle(bundle: Bundle): MimedorClientLoginFragmentArgs {
            var __info__receiver: String? = null
            if (!BundleUtils.containsKeyOfClass(bundle, "bundle", MimedorClientLoginFragmentArgs::class.java, "info")) {
            } else {
                __info__receiver = bundle.getString("info") as? String?
            }
            return MimedorClientLoginFragmentArgs(
                    info = __info__receiver
            )
        }
    }
}
