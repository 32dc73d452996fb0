package app.di

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ActionToPostCymevexArgs(
    val postID: String
) : NavDirections {
  override val actionId: Int = R.id.action_to_PostCymevex

  override val arguments: Bundle
    get() {
      val result = Bundle()
      // The "postID" key must match the argument name the destination reads back.
      result.putString("postID", this.postID)
      return result
    }

  override fun toString(): String = "ActionToPostCymevex(postID=$postID)"
}
