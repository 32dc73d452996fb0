/*
 * Reads the single required CreatePostParams argument of the post-creation screen from a
 * navigation Bundle. fromBundle throws IllegalArgumentException when the key is missing or holds
 * null. It throws UnsupportedOperationException when CreatePostParams is neither Parcelable nor
 * Serializable, which it checks by reflection on the class. It sets the class loader before
 * reading.
 */
package app.ui.listeners

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.lorriro.feature.newchallenge.post.create.CreatePostParams
import java.io.Serializable

data class MakePostFragmentArgs(
    val params: CreatePostParams
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MakePostFragmentArgs {
            // Set before the read so the stored value can be rebuilt as CreatePostParams.
            bundle.classLoader = MakePostFragmentArgs::class.java.classLoader
            val __params : CreatePostParams?
            if (bundle.containsKey("params")) {
                // The check is on the declared class, so it gives the same result on every call.
                if (Parcelable::class.java.isAssignableFrom(CreatePostParams::class.java) ||
                    Serializable::class.java.isAssignableFrom(CreatePostParams::class.java)) {
                    // The value is cast as stored; a value of another type throws
                    // ClassCastException.
                    __params = bundle.get("params") as CreatePostParams?
                } else {
                    throw UnsupportedOperationException(CreatePostParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, the same as a missing key.
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return MakePostFragmentArgs(__params)
        }
    }
}
