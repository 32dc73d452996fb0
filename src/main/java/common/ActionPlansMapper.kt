package common

import app.journey.ActionPlanPresenter
import app.journey.PlanNameComparator
import com.lorriro.rest.model.lanmetix.ActionPlan
import com.lorriro.rest.model.lanmetix.LanmeTixInfo
import io.reactivex.functions.Function
import lanmetix.ActionPlanComparator

/**
 * Orders the plans of the plans tab: the joined plans first, the latest joined at the top, then
 * the others by name (the list's divider follows the last joined plan).
 */
class ActionPlansMapper(val presenter: ActionPlanPresenter) : Function<List<ActionPlan>, List<ActionPlan>> {
    override fun apply(plans: List<ActionPlan>): List<ActionPlan> {
        val (joined, others) = plans.partition { LanmeTixInfo.isJoined(it) }
        return joined.sortedWith(ActionPlanComparator.dateJoinedDescending) + others.sortedWith(PlanNameComparator.INSTANCE)
    }
}
