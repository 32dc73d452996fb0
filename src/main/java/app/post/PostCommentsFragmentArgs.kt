/*
 * Builds the fragment's single navigation argument, a serialized post string, from a Bundle.
 */
package app.post

import android.os.Bundle
import androidx.navigation.NavArgs
import app.challenge2.BundleUtils

data class PostCommentsFragmentArgs(
        val serializedPost : String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PostCommentsFragmentArgs(
                if (BundleUtils.containsKeyOfClass(
                        bundle,
                        "bundle",
                        PostCommentsFragmentArgs::class.java,
                        "serializedPost"
                )
        )   bundle.getString("serializedPost")
        ?: throw IllegalArgumentException("Argument \"serializedPost\" is marked as non-null but was passed a null value.")
        else throw IllegalArgumentException("Required argument \"serializedPost\" is missing and does not have an android:defaultValue")
        )
    }
}
