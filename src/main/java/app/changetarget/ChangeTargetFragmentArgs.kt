package app.changetarget

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The change-target screen's argument: the weekly target in minutes that the seek bar starts at,
 * under the key that ActionHomeToChangeTarget and ActionPelteRioDetailsToChangeTarget put it.
 */
data class ChangeTargetFragmentArgs(val currentTarget: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChangeTargetFragmentArgs {
            bundle.classLoader = ChangeTargetFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("currentTarget")) {
                throw IllegalArgumentException("Required argument \"currentTarget\" is missing and does not have an android:defaultValue")
            }
            return ChangeTargetFragmentArgs(bundle.getInt("currentTarget"))
        }
    }
}
