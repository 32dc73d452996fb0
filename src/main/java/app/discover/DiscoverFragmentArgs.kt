/*
 * Reads the optional contentId argument from a navigation Bundle, using an empty string when the
 * key is absent.
 */
package app.discover

import android.os.Bundle
import androidx.navigation.NavArgs

data class DiscoverFragmentArgs(
    val contentId: String = "",
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DiscoverFragmentArgs {
            bundle.classLoader = DiscoverFragmentArgs::class.java.classLoader
            val __contentId : String?
            if (bundle.containsKey("contentId")) {
                __contentId = bundle.getString("contentId")
                // A key present with a null value throws instead of taking the default, so only an
                // absent key yields the empty string.
                if (__contentId == null) {
                    throw IllegalArgumentException("Argument \"contentId\" is marked as non-null but was passed a null value.")
                }
            } else {
                __contentId = ""
            }
            return DiscoverFragmentArgs(__contentId)
        }
    }
}
