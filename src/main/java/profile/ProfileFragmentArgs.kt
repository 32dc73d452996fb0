/*
 * Rebuilds the profile screen's arguments from a navigation bundle and fails at once when no user
 * is present.
 */
package profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.lorriro.rest.model.enterprise.challenge.User

/** The challenges graph's ProfileFragment arguments: the user shown ("user", as ActionToProfileArgs puts it). */
data class ProfileFragmentArgs(val user: User) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileFragmentArgs {
            // The class loader must be set before reading so the bundle can unparcel User from the
            // app's classes.
            bundle.classLoader = ProfileFragmentArgs::class.java.classLoader
            // A missing or null user throws IllegalArgumentException instead of producing
            // arguments without a user.
            val user = bundle.getParcelable<Parcelable>("user") as User?
                ?: throw IllegalArgumentException("Required argument \"user\" is missing and does not have an android:nullable=\"false\" value.")
            return ProfileFragmentArgs(user)
        }
    }
}
