/*
 * Handles the commit button of the habit change pager: it logs the choice, then closes the
 * activity unchanged, asks for confirmation, or changes the habit at once. The choice depends on
 * whether the chosen habit differs from the current one and whether the current one already has
 * completed tasks.
 */
package actionplan.progress;

import android.app.Activity;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.lanmetix.LanmeTixInfo;
import com.lorriro.ui.lanmetix.daps.DapChangeHabitActivity;

import app.metrics.DialogUtil;

/**
 * Handles interactions with the commit button.
 */
public class HabitCommitClickListener implements View.OnClickListener {

    public final DapChangeHabitActivity activity;

    public HabitCommitClickListener(DapChangeHabitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final int position = ((ViewPager2) activity.binding.habitPager).getCurrentItem();
        // The pager position indexes habitIds, so the pages and the ids must be in the same order.
        final int chosenHabitId = activity.habitIds.get(position);

        StringBuilder builder = new StringBuilder().append(EventLabel.HABIT_COMMIT).append(":");
        // Label example: plan "p1" and habit 7 give the HABIT_COMMIT label followed by ":p1:7".
        String label = ActionPlanKeys.buildKey(activity.actionPlan, builder, ":", chosenHabitId);
        activity.trackEventWithLabel(EventCategory.DAP, EventAction.CLICK, label);

        // Choosing the habit already in use, after the click is tracked, ends with RESULT_CANCELED
        // and finishes the activity.
        if (chosenHabitId == activity.currentHabit.getId()) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }

        // Completed tasks on the current habit call for a dialog: OK changes the habit through
        // ConfirmHabitChangeListener, Cancel calls cancelChange.
        if (LanmeTixInfo.getHabitCompletedTasksCount(activity.actionPlan, activity.currentHabit) > 0) {
            String message = activity.getString(R.string.habit_change_validation,
                    activity.currentHabit.getName());
            DialogUtil.showDialog(
                    activity,
                    null,
                    message,
                    false,
                    activity.getString(R.string.ok),
                    new ConfirmHabitChangeListener(activity, chosenHabitId),
                    activity.getString(R.string.cancel),
                    activity::cancelChange);
        } else {
            activity.changeHabit(activity.currentHabit.getId(), chosenHabitId);
        }
    }
}
