/*
 * Navigation directions for the post comments screen, passing the post as an already serialized
 * string under "serializedPost", which the receiver must parse itself.
 */
package app.di

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ActionToPostCommentsArgs(
    val serializedPost: String
) : NavDirections {
  override fun getActionId(): Int = R.id.action_to_PostComments

  override fun getArguments(): Bundle
    {
      val result = Bundle()
      result.putString("serializedPost", this.serializedPost)
      return result
    }

  override fun toString(): String = "ActionToPostComments(serializedPost=$serializedPost)"
}
