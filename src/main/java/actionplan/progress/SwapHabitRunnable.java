/*
 * Runs after a habit swap succeeds, for either the change-habit activity or the action plan
 * progress fragment. The constructor used sets kind, and run casts target to match. Both branches
 * log the from and to indices. The activity branch then closes itself with a success result, while
 * the fragment branch refreshes its view. The kind values match those of DapSwapErrorConsumer for
 * the same target.
 */
package actionplan.progress;

import com.lorriro.ui.lanmetix.daps.DapChangeHabitActivity;

import io.reactivex.functions.Action;

import java.util.Objects;

import logging.Logger;

public final class SwapHabitRunnable implements Action {
    /**
     * 0 when built for the activity and 1 for the fragment; run depends on it to cast target.
     */
    public final int kind;

    public final int fromIndex;
    public final int toIndex;
    public final Object target;

    public SwapHabitRunnable(DapChangeHabitActivity dapChangeHabitActivity, int fromIndex, int toIndex) {
        this.kind = 0;
        this.target = dapChangeHabitActivity;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    public SwapHabitRunnable(ActionPlanProgressFragment tActionPlanProgressFragment, int fromIndex, int toIndex) {
        this.kind = 1;
        this.target = tActionPlanProgressFragment;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final void run() {
        int actionResult;
        switch (this.kind) {
            case 0:
                DapChangeHabitActivity dapChangeHabitActivity = (DapChangeHabitActivity)
                        this.target;
                actionResult = this.fromIndex;
                int actionResult2 = this.toIndex;
                int i = DapChangeHabitActivity.REQUEST_CODE;
                Objects.requireNonNull(dapChangeHabitActivity);
                // For example, a swap from 1 to 3 logs "Successfully swapped habit from 1 to 3".
                Logger.info("Successfully swapped habit from %d to %d", actionResult, actionResult2);
                // -1 is Activity.RESULT_OK, so the caller sees a successful change once finish
                // returns control to it.
                dapChangeHabitActivity.setResult(-1);
                dapChangeHabitActivity.finish();
                return;
            default:

                ActionPlanProgressFragment tActionPlanProgressFragment =
                        (ActionPlanProgressFragment) this.target;
                int actionResult3 = this.fromIndex;
                int actionResult4 = this.toIndex;
                int i2 = ActionPlanProgressFragment.INITIAL_INDEX;
                Objects.requireNonNull(tActionPlanProgressFragment);
                Logger.info("Successfully swapped habit from %d to %d", actionResult3, actionResult4);
                // The fragment stays on screen, so it refreshes instead of finishing.
                tActionPlanProgressFragment.refreshActivity();
                return;
        }
    }
}
