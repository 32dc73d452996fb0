/*
 * Starts the change-habit activity for a tapped habit card and then logs a click event. The action
 * plan id and the habit id travel as intent extras. The activity is started through the fragment
 * taken from the adapter's sectionMarker, and the same fragment sends the analytics event.
 */
package actionplan.progress;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.lanmetix.Habit;
import com.lorriro.ui.lanmetix.daps.DapChangeHabitActivity;

public class ChangeHabitClickListener implements View.OnClickListener {

    public final HabitCardAdapter.HabitViewHolder holder;
    public final Habit habit;

    public ChangeHabitClickListener(HabitCardAdapter.HabitViewHolder holder, Habit habit) {
        this.holder = holder;
        this.habit = habit;
    }

    @Override
    public void onClick(View v) {
        // Same gate as the other card listeners: there must be a section marker to cast to the
        // fragment, and the item view must carry a tag, or the tap is ignored.
        if (holder.adapter.sectionMarker != null && holder.itemView.getTag() != null) {
            int pos = holder.getAdapterPosition();
            ((ActionPlanProgressFragment) holder.adapter.sectionMarker).scrollToHabit(pos);

            int habitId = habit.getId();
            ActionPlanProgressFragment fragment = (ActionPlanProgressFragment) holder.adapter.sectionMarker;
            String actionPlanId = fragment.actionPlan.getId();
            FragmentActivity activity = fragment.getActivity();
            Intent intent = new Intent(activity, DapChangeHabitActivity.class);
            intent.putExtra("actionPlanId", actionPlanId);
            intent.putExtra("habitId", habitId);
            // Starting the activity through the fragment rather than its activity delivers the
            // result to the fragment's onActivityResult, where request code 1000 identifies it.
            fragment.startActivityForResult(intent, 1000);

            // analytics
            StringBuilder tbAction = new StringBuilder()
                    .append(EventLabel.HABIT_CHANGE)
                    .append(":");
            // The analytics label is the habit-change label plus ":", completed by buildKey with
            // the plan and the habit id.
            String fullAction = ActionPlanKeys.buildKey(fragment.actionPlan, tbAction, ":", habitId);
            fragment.trackEventWithLabel(EventCategory.DAP, EventAction.CLICK, fullAction);
        }
    }
}
