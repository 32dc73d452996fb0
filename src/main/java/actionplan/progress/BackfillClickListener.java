/*
 * Opens the backfill dialog for one habit card when the card is tapped, after scrolling the
 * progress list to that card, and then logs a click event. The adapter's sectionMarker is cast to
 * ActionPlanProgressFragment. That fragment supplies the action plan id and the child fragment
 * manager that hosts the dialog, and it is also set as the dialog's listener.
 */
package actionplan.progress;

import android.os.Bundle;
import android.view.View;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.lanmetix.Habit;


public class BackfillClickListener implements View.OnClickListener {

    public final HabitCardAdapter.HabitViewHolder holder;
    public final Habit habit;

    public BackfillClickListener(HabitCardAdapter.HabitViewHolder holder, Habit habit) {
        this.holder = holder;
        this.habit = habit;
    }

    @Override
    public void onClick(View v) {
        // Both conditions gate the whole tap. Without a section marker there is no fragment to
        // cast to, and an untagged item view makes the tap do nothing.
        if (holder.adapter.sectionMarker != null && holder.itemView.getTag() != null) {
            int pos = holder.getAdapterPosition();
            ((ActionPlanProgressFragment) holder.adapter.sectionMarker).scrollToHabit(pos);

            int habitId = habit.getId();
            ActionPlanProgressFragment fragment = (ActionPlanProgressFragment) holder.adapter.sectionMarker;
            // The dialog reports back to the fragment itself.
            BackfillHabitDialog.OnBackfillListener callback = fragment;
            String actionPlanId = fragment.actionPlan.getId();
            BackfillHabitDialog dialog = new BackfillHabitDialog();
            Bundle bundle = new Bundle();
            bundle.putString("actionPlanId", actionPlanId);
            bundle.putInt("habitId", habitId);
            // The ids are passed as fragment arguments rather than fields, so a fragment manager
            // that recreates the dialog still has them.
            dialog.setArguments(bundle);
            dialog.listener = callback;
            // Showing the dialog is skipped when the fragment has no activity, but the analytics
            // event below is still sent.
            if (fragment.getActivity() != null) {
                dialog.show(fragment.getChildFragmentManager(), BackfillHabitDialog.TAG);
            }

            // analytics
            StringBuilder tbAction = new StringBuilder()
                    .append(EventLabel.BACKFILL_OPEN)
                    .append(":");
            // The label begins with the backfill-open label and ":", and buildKey completes it
            // from the plan and the habit id.
            String fullAction = ActionPlanKeys.buildKey(fragment.actionPlan, tbAction, ":", habitId);
            fragment.trackEventWithLabel(EventCategory.DAP, EventAction.CLICK, fullAction);
        }
    }
}
