/*
 * Navigation action to the health-risk results destination. Its bundle holds assessmentId under
 * the "assessmentId" key, and the null default is stored as a null string.
 */
package app.assessments.callbacks

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class HealthRiskResultsAction(
  val assessmentId: String? = null
) : NavDirections {

  override fun getArguments(): Bundle {
    return Bundle().also { bundle ->
      bundle.putString(
        "assessmentId",
        assessmentId
      )
    }
  }

  override fun getActionId(): Int {
    return R.id.action_To_HealthRiskResultsFragment
  }

  override fun toString(): String {
    return "ActionToHealthRiskResultsFragment(assessmentId=$assessmentId)"
  }
}
