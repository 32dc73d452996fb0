/*
 * Reads the fragment's required postID navigation argument from a Bundle.
 */
package app.cymevex

import android.os.Bundle
import androidx.navigation.NavArgs
import app.challenge2.BundleUtils

data class CymevexFragmentArgs(val postID: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CymevexFragmentArgs {
            val __postID : String
            // Throws IllegalArgumentException when the key is absent or holds null, so any
            // returned instance has a non-null postID.
            if (BundleUtils.containsKeyOfClass(bundle, "bundle", CymevexFragmentArgs::class.java, "postID")) {
                __postID = bundle.getString("postID")
                    ?: throw IllegalArgumentException("Argument \"postID\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"postID\" is missing and does not have an android:defaultValue")
            }
            return CymevexFragmentArgs(__postID)
        }
    }
}
