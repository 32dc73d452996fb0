/*
 * Dismisses a completed habit on the server. The dismiss button is swapped for a progress bar, and
 * a DismissHabitRequest for the tagged habit is sent through the fragment's ActionPlanService. The
 * call runs on the fragment's subscribe and observe schedulers, and its subscription is added to
 * the fragment's disposable container. Errors first pass through ApiErrorRecoveryFunction.
 * Anything that still fails goes to Logger.logException, and the outcome otherwise goes to
 * DapActionRunnable. A dismiss click event is logged at once.
 */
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
import logging.Logger;

public class HabitDismissClickListener implements View.OnClickListener {

    public final HabitCardAdapter.CompletedHabitViewHolder holder;

    public HabitDismissClickListener(HabitCardAdapter.CompletedHabitViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The tag must be present because the habit id is read from it. This holder has no habit
        // field of its own.
        if(holder.adapter.sectionMarker != null && holder.itemView.getTag() != null) {
            int pos = holder.getAdapterPosition();
            ((ActionPlanProgressFragment) holder.adapter.sectionMarker).scrollToHabit(pos);

            ((Button) holder.binding.habitDismissButton).setVisibility(View.GONE);
            ((ProgressBar) holder.binding.progressBar).setVisibility(View.VISIBLE);

            int itemHabitId = ((Habit) holder.itemView.getTag()).getId();

            ActionPlanProgressFragment fragment = (ActionPlanProgressFragment) holder.adapter.sectionMarker;
            ActionPlanService service = fragment.actionPlanRepository;
            String actionPlanId = fragment.actionPlan.getId();
            DismissHabitRequest request = new DismissHabitRequest(itemHabitId);
            // subscribeOn picks where the request runs and observeOn picks where DapActionRunnable
            // and the error handler run. The tap returns straight away and does not wait for the
            // result.
            fragment.getDisposable().add(service.api.dismissHabit(actionPlanId, request)
                    .onErrorResumeNext(new ApiErrorRecoveryFunction(service, 1))
                    .subscribeOn(fragment.subscribeScheduler)
                    .observeOn(fragment.observeScheduler)
                    .subscribe(new DapActionRunnable(fragment, 0), Logger::logException));

            // analytics
            StringBuilder tbAction = new StringBuilder()
                    .append(EventLabel.HABIT_DISMISS)
                    .append(":");
            // The event is logged as soon as the request is subscribed, not after it succeeds.
            String fullAction = ActionPlanKeys.buildKey(((ActionPlanProgressFragment) holder.adapter.sectionMarker).actionPlan, tbAction, ":", itemHabitId);
            ((ActionPlanProgressFragment) holder.adapter.sectionMarker).trackEventWithLabel(EventCategory.DAP, EventAction.CLICK, fullAction);
        }
    }
}
