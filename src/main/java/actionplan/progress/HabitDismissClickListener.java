package actionplan.progress;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.lanmetix.Habit;
import com.lorriro.rest.model.lanmetix.requests.DismissHabitRequest;

import api.ActionPlanService;
import api.ApiErrorRecoveryFunction;
import app.challenge3.ErrorLogConsumer;

/**
 * Handles the dismiss tap on a habit row. The row tag must hold the Habit being dismissed.
 */
public class HabitDismissClickListener implements View.OnClickListener {

    public final HabitListAdapter.HabitViewHolder holder;

    public HabitDismissClickListener(HabitListAdapter.HabitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(holder.adapter.sectionMarker != null && holder.itemView.getTag() != null) {
            int pos = holder.j();
            ((ActionPlanProgressFragment) holder.adapter.sectionMarker).scrollToHabit(pos);

            ((Button) holder.binding.dismissButton).setVisibility(View.GONE);
            ((ProgressBar) holder.binding.actionProgress).setVisibility(View.VISIBLE);

            int itemHabitId = ((Habit) holder.itemView.getTag()).getId();

            ActionPlanProgressFragment fragment = (ActionPlanProgressFragment) holder.adapter.sectionMarker;
            ActionPlanService service = fragment.actionPlanService;
            String actionPlanId = fragment.actionPlan.getId();
            // The request body carries only the habit ID; the plan ID is passed as its own
            // argument.
            DismissHabitRequest request = new DismissHabitRequest(itemHabitId);
            // Failures go to ErrorLogConsumer, and the subscription is kept in the fragment's
            // disposables.
            fragment.disposables.b(service.api.dismissHabit(actionPlanId, request)
                    .i(new ApiErrorRecoveryFunction(service, 1))
                    .m(fragment.ioScheduler)
                    .h(fragment.uiScheduler)
                    .k(new ProgressCallback(fragment, 0), ErrorLogConsumer.INSTANCE));

            // analytics
            StringBuilder tbAction = new StringBuilder()
                    .append(EventLabel.HABIT_DISMISS)
                    .append(":");
            String fullAction = ActionPlanKeys.buildKey(((ActionPlanProgressFragment) holder.adapter.sectionMarker).actionPlan, tbAction, ":", itemHabitId);
            ((ActionPlanProgressFragment) holder.adapter.sectionMarker).trackEventWithLabel(EventCategory.DAP, EventAction.CLICK, fullAction);
        }
    }
}
