/*
 * Logs analytics for the left and right arrows of the habit pager. Each label joins the arrow's
 * event label with the plan id and the id of the activity's current habit at click time, e.g. plan
 * "p1" and habit 7 add ":p1:7".
 */
package actionplan.progress;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.ui.lanmetix.daps.DapChangeHabitActivity;
import com.lorriro.ui.views.ArrowsPagerStrip;

/**
 * Tracks clicks on the arrows of the habit pager.
 */
public class PagerArrowsTracker implements ArrowsPagerStrip.ChangeListener {

    public final DapChangeHabitActivity activity;

    public PagerArrowsTracker(DapChangeHabitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        String label = EventLabel.HABIT_PREV + ":" + activity.actionPlan.getId() + ":" + activity.currentHabit.getId();
        activity.trackEventWithLabel(EventCategory.DAP, EventAction.CLICK, label);
    }

    @Override
    public void onRightClick() {
        String label = (EventLabel.HABIT_NEXT + ":" + activity.actionPlan.getId() + ":" + activity.currentHabit.getId());
        activity.trackEventWithLabel(EventCategory.DAP, EventAction.CLICK, label);
    }
}
