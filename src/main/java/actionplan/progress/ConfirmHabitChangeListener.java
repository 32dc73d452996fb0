package actionplan.progress;

import app.metrics.DialogUtil;

import com.lorriro.ui.lanmetix.daps.DapChangeHabitActivity;

/**
 * A listener that responds to the user's choice to change a habit.
 */
public final class ConfirmHabitChangeListener implements DialogUtil.DialogCallback {

    public final DapChangeHabitActivity activity;
    public final int habitId;

    public ConfirmHabitChangeListener(DapChangeHabitActivity activity, int habitId) {
        this.activity = activity;
        this.habitId = habitId;
    }

    /**
     * Reads the activity's current habit at confirm time, not when the listener was built, and
     * swaps it for the chosen one.
     */
    @Override
    public final void onConfirm() {
        activity.changeHabit(activity.currentHabit.getId(), habitId);
    }
}
