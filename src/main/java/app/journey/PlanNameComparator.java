/*
 * Orders action plans by name with String.compareTo, which is case-sensitive, so "Zen" sorts
 * before "apple"; a null name throws.
 */
package app.journey;

import com.lorriro.rest.model.lanmetix.ActionPlan;

import java.util.Comparator;

public final class PlanNameComparator implements Comparator {
    public static final PlanNameComparator INSTANCE = new PlanNameComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        ActionPlan actionPlan = (ActionPlan) obj;
        ActionPlan actionPlan2 = (ActionPlan) obj2;
        Comparator<ActionPlan> comparator = ActionPlanPresenter.COMPARATOR;
        return actionPlan.getName().compareTo(actionPlan2.getName());
    }
}
