package challenge

import android.view.View
import androidx.navigation.Navigation
import app.di.ActionToProfileArgs
import com.lorriro.rest.model.enterprise.challenge.User

/** Opens a challenge participant's profile (the challenges graph's ProfileFragment) from a row of a list. */
object ProfileNavigation {
    fun viewUserProfile(view: View, user: User) {
        Navigation.findNavController(view).navigate(ActionToProfileArgs(user))
    }
}
