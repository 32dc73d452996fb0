/*
 * Navigation directions that carry a User to the profile destination, stored in the Bundle under
 * the key "user".
 */
package app.di

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.allianz.wellness.R
import com.lorriro.rest.model.enterprise.challenge.User
import java.io.Serializable

data class ActionToProfileArgs(
    val user: User
) : NavDirections {
  override fun getActionId(): Int = R.id.action_to_Profile

  override fun getArguments(): Bundle
    {
      val result = Bundle()
      // The check uses the declared User class, so the same branch runs for every instance, and
      // Parcelable takes precedence over Serializable.
      if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
        result.putParcelable("user", this.user as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
        result.putSerializable("user", this.user as Serializable)
      } else {
        throw UnsupportedOperationException(User::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

  override fun toString(): String = "ActionToProfile(user=$user)"
}
