package app.di

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ActionToPostCommentsArgs(
    val serializedPost: String
) : NavDirections {
  override val actionId: Int = R.id.action_to_PostComments

  override val arguments: Bundle
    get() {
      val result = Bundle()
      // The post travels as a string, so the destination has to parse it back itself.
      result.putString("serializedPost", this.serializedPost)
      return result
    }

  override fun toString(): String = "ActionToPostComments(serializedPost=$serializedPost)"
}
