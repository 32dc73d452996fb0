package app.di

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ActionToReportPostArgs(
    val postID: String
) : NavDirections {
  override fun getActionId(): Int = R.id.action_to_ReportPost

  override fun getArguments(): Bundle
    {
      val result = Bundle()
      // Uses the same "postID" key as the cymevex directions; only the action id differs.
      result.putString("postID", this.postID)
      return result
    }

  override fun toString(): String = "ActionToReportPost(postID=$postID)"
}
