/*
 * Finishes a habit check-off once an animation ends. It restyles the card as completed and reveals
 * the done info. It then records the habit as pending on the fragment and asks the fragment to
 * complete the habit for the current local date. Last, it logs a check-off click event.
 * PaddingAnimationClickListener attaches it to the padding animation.
 */
package actionplan.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.lanmetix.Habit;

import org.threeten.bp.LocalDate;

public class CheckOffAnimationListener extends AnimatorListenerAdapter {

    public final HabitCardAdapter.HabitViewHolder holder;
    public final Habit habit;

    public CheckOffAnimationListener(HabitCardAdapter.HabitViewHolder holder, Habit habit) {
        super();
        this.holder = holder;
        this.habit = habit;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        holder.applyCompletedButtonStyle();
        holder.binding.habitDoneInfoContainer.setVisibility(View.VISIBLE);

        int habitId = habit.getId();
        // sectionMarker is not checked here. The click listener that starts the animation checked
        // it before starting.
        ActionPlanProgressFragment fragment = (ActionPlanProgressFragment) holder.adapter.sectionMarker;
        // pendingHabitId is set before completeTask runs, so it is already in place while the
        // completion is handled.
        fragment.pendingHabitId = habitId;
        // LocalDate.now() uses the device's default time zone, so the task is dated by the local
        // calendar day.
        fragment.completeTask(habitId, LocalDate.now());

        // analytics
        StringBuilder tbAction = new StringBuilder()
                .append(EventLabel.HABIT_CHECKOFF)
                .append(":");
        String fullAction = ActionPlanKeys.buildKey(fragment.actionPlan, tbAction, ":", habitId);
        fragment.trackEventWithLabel(EventCategory.DAP, EventAction.CLICK, fullAction);
    }
}
