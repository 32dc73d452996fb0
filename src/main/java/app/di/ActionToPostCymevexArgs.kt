/*
 * Navigation directions for the action_to_PostCymevex destination, passing the post identifier as
 * a string under the "postID" argument key.
 */
package app.di

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ActionToPostCymevexArgs(
    val postID: String
) : NavDirections {
  override fun getActionId(): Int = R.id.action_to_PostCymevex

  override fun getArguments(): Bundle
    {
      val result = Bundle()
      result.putString("postID", this.postID)
      return result
    }

  override fun toString(): String = "ActionToPostCymevex(postID=$postID)"
}
