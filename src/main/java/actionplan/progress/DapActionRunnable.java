/*
 * One Rx completion Action whose code selects what to do on the action plan progress fragment.
 * Code 0 logs a dismissed habit and refreshes, code 1 hides the progress indicator, and any other
 * code only refreshes.
 */
package actionplan.progress;

import io.reactivex.functions.Action;

import java.util.Objects;

import logging.Logger;

public final class DapActionRunnable implements Action {
    public final int code;

    public final ActionPlanProgressFragment target;

    public DapActionRunnable(ActionPlanProgressFragment target, int code) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any code other than 0 or 1 takes the default branch; for example, HabitAnimationListener
        // passes 2 to refresh after an undo.
        switch (this.code) {
            case 0:
                ActionPlanProgressFragment activityFragment = target;
                int i = ActionPlanProgressFragment.INITIAL_INDEX;
                Objects.requireNonNull(activityFragment);
                Logger.info("Successfully dismissed habit");
                activityFragment.refreshActivity();
                return;
            case 1:
                target.hideProgress();
                return;
            default:
                ActionPlanProgressFragment activityFragment2 = target;
                int i2 = ActionPlanProgressFragment.INITIAL_INDEX;
                activityFragment2.refreshActivity();
                return;
        }
    }
}
