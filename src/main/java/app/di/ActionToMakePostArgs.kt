/*
 * Navigation directions that carry a CreatePostParams to the make-post destination, stored in the
 * Bundle under the key "params".
 */
package app.di

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.allianz.wellness.R
import com.lorriro.feature.newchallenge.post.create.CreatePostParams
import java.io.Serializable

data class ActionToMakePostArgs(
    val params: CreatePostParams
) : NavDirections {
  override fun getActionId(): Int = R.id.action_to_MakePost

  override fun getArguments(): Bundle
    {
      val result = Bundle()
      // The check is made against the declared class, not the runtime object, and Parcelable wins
      // when both interfaces apply. If neither applies, the failure surfaces only when
      // getArguments is called.
      if (Parcelable::class.java.isAssignableFrom(CreatePostParams::class.java)) {
        result.putParcelable("params", this.params as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(CreatePostParams::class.java)) {
        result.putSerializable("params", this.params as Serializable)
      } else {
        throw UnsupportedOperationException(CreatePostParams::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

  override fun toString(): String = "ActionToMakePost(params=$params)"
}
