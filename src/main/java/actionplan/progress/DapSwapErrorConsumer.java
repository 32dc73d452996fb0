/*
 * Reports a failed habit swap, either from the change-habit activity or from the action plan
 * progress fragment. The constructor used sets kind, which decides how target is cast in accept.
 * Both branches log the from and to indices with the error. They then show an error snackbar,
 * unless the fragment has lost its activity.
 */
package actionplan.progress;

import androidx.fragment.app.FragmentActivity;

import app.ui.UiUtils;

import com.lorriro.rest.ResponseException;
import com.lorriro.ui.lanmetix.daps.DapChangeHabitActivity;

import io.reactivex.functions.Consumer;

import java.util.Objects;

import logging.Logger;

public final class DapSwapErrorConsumer implements Consumer {
    /**
     * Set by the constructor: 1 for the fragment and 0 for the activity. accept relies on it to
     * cast target correctly.
     */
    public final int kind;

    public final int fromIndex;
    public final int toIndex;
    public final Object target;

    public DapSwapErrorConsumer(ActionPlanProgressFragment tActionPlanProgressFragment, int fromIndex, int toIndex) {
        this.kind = 1;
        this.target = tActionPlanProgressFragment;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    public DapSwapErrorConsumer(DapChangeHabitActivity dapChangeHabitActivity, int fromIndex, int toIndex) {
        this.kind = 0;
        this.target = dapChangeHabitActivity;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                DapChangeHabitActivity dapChangeHabitActivity = (DapChangeHabitActivity)
                        this.target;
                int from = this.fromIndex;
                int i = this.toIndex;
                Throwable throwable = (Throwable) obj;
                int i2 = DapChangeHabitActivity.REQUEST_CODE;
                Objects.requireNonNull(dapChangeHabitActivity);
                // For example, a swap from 2 to 5 logs "Failed to swap habit 2 to 5".
                Logger.error(throwable, "Failed to swap habit %d to %d", from, i);
                // The activity hosts the snackbar itself, so no null check is needed in this
                // branch.
                UiUtils.showErrorSnackbar(dapChangeHabitActivity, new ResponseException(throwable));
                return;
            default:

                ActionPlanProgressFragment actionPlanProgressFragment =
                        (ActionPlanProgressFragment) this.target;
                int i3 = this.fromIndex;
                int i4 = this.toIndex;
                Throwable error = (Throwable) obj;
                int i5 = ActionPlanProgressFragment.INITIAL_INDEX;
                Objects.requireNonNull(actionPlanProgressFragment);
                Logger.error(error, "Failed to swap habit %d to %d", i3, i4);
                // A detached fragment has no activity, so in that case the failure is only logged.
                FragmentActivity activity = actionPlanProgressFragment.getActivity();
                if (activity != null) {
                    UiUtils.showErrorSnackbar(activity, new ResponseException(error));
                    return;
                }
                return;
        }
    }
}
