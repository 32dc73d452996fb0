/*
 * Orders action plans in one of two ways, fixed by the shared instances. defaultOrder hands the
 * comparison to LanmeTixInfo.compareById. dateJoinedDescending compares the dates on which the
 * plans' progress was joined, with the later date first.
 */
package lanmetix;

import com.lorriro.rest.model.lanmetix.ActionPlan;
import com.lorriro.rest.model.lanmetix.LanmeTixInfo;

import java.util.Comparator;

import app.journey.ActionPlanPresenter;

public final class ActionPlanComparator implements Comparator<ActionPlan> {

    /**
     * Type 0 defers entirely to LanmeTixInfo.compareById.
     */
    public static final ActionPlanComparator defaultOrder = new ActionPlanComparator(0);

    /**
     * Each plan's progress and its date joined must be non-null, or compareTo throws.
     */
    public static final ActionPlanComparator dateJoinedDescending = new ActionPlanComparator(1);

    public final int type;

    public ActionPlanComparator(int i) {
        this.type = i;
    }

    @Override
    public final int compare(ActionPlan actionPlan, ActionPlan actionPlan2) {
        switch (this.type) {
            case 0:
                return LanmeTixInfo.compareById(actionPlan, actionPlan2);
            default:
                ActionPlan actionPlan3 = actionPlan;
                ActionPlan actionPlan4 = actionPlan2;
                Comparator<ActionPlan> comparator = ActionPlanPresenter.COMPARATOR;
                // The arguments are swapped, which reverses the natural order: a plan with the
                // later join date sorts before an earlier one.
                return actionPlan4.getProgress().getDateJoined().compareTo(actionPlan3.getProgress().getDateJoined());
        }
    }
}
