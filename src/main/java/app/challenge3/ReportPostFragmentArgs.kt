/*
 * Extracts the required postID from a navigation Bundle, throwing IllegalArgumentException if the
 * key is missing or its value is null.
 */
package app.challenge3

import android.os.Bundle
import androidx.navigation.NavArgs

data class ReportPostFragmentArgs(
    val postID: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportPostFragmentArgs {
            bundle.setClassLoader(ReportPostFragmentArgs::class.java.classLoader)
            val __postID : String?
            if (bundle.containsKey("postID")) {
                __postID = bundle.getString("postID")
                if (__postID == null) {
                    throw IllegalArgumentException("Argument \"postID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"postID\" is missing and does not have an android:defaultValue")
            }
            return ReportPostFragmentArgs(__postID)
        }
    }
}
