/*
 * Groups four Rx callbacks for the action plan progress fragment in one Consumer, with kind
 * choosing which one runs. Kind 0 shows progress when a request is subscribed, and kind 1 reports
 * a failed undo. Kind 2 handles a successful task completion and works through the fragment's
 * queued completionDates one at a time. Any other kind handles a failed completion. Each branch
 * casts obj to the type it expects, so a consumer must be subscribed to the matching signal, or
 * the cast throws ClassCastException.
 */
package actionplan.progress;

import androidx.fragment.app.FragmentActivity;

import app.base3.BaseActivity;
import app.base3.BaseFragment;
import app.ui.UiUtils;

import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.lanmetix.CompletedTask;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.util.Objects;

import logging.Logger;

public final class DapResultConsumer implements Consumer {
    public final int kind;

    public final ActionPlanProgressFragment target;

    public DapResultConsumer(ActionPlanProgressFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                BaseFragment baseFragment = target;
                // obj must be a Disposable; only the side effect of showing progress matters here.
                Disposable result = (Disposable) obj;
                int i = ActionPlanProgressFragment.INITIAL_INDEX;
                baseFragment.showProgress();
                return;
            case 1:

                ActionPlanProgressFragment fragment = target;
                Throwable throwable = (Throwable) obj;
                int i2 = ActionPlanProgressFragment.INITIAL_INDEX;
                Objects.requireNonNull(fragment);
                Logger.debug("failedToUndoTask() called with: throwable = [" + throwable + "]");
                ResponseException responseException = new ResponseException(throwable.getMessage());
                FragmentActivity activity = fragment.getActivity();
                // With the fragment detached there is no activity to host a snackbar, so the
                // failure is only logged.
                if (activity != null) {
                    UiUtils.showErrorSnackbar(activity, responseException);
                    return;
                }
                return;
            case 2:

                ActionPlanProgressFragment tActionPlanProgressFragment = target;
                CompletedTask completedTask = (CompletedTask) obj;
                int i3 = ActionPlanProgressFragment.INITIAL_INDEX;
                Objects.requireNonNull(tActionPlanProgressFragment);
                Logger.debug("successfullyCompletedTask() called with: %s", "[No Params]");
                // Check for more queued up tasks
                if (tActionPlanProgressFragment.completionDates.size() > 0) {
                    // Remove this completion
                    tActionPlanProgressFragment.completionDates.remove(0);

                    // Progress to the next one?
                    if (tActionPlanProgressFragment.completionDates.size() > 0) {
                        // The completion just finished has been removed, and the next queued date
                        // is submitted with the same selectedIndex. For example, with dates [d1,
                        // d2, d3], the success for d1 leaves [d2, d3] and starts d2. The refresh
                        // and index reset below are skipped until the queue runs out.
                        tActionPlanProgressFragment.completeTask(tActionPlanProgressFragment.selectedIndex,
                                tActionPlanProgressFragment.completionDates.get(0));
                        tActionPlanProgressFragment.hideProgress();
                        return;
                    }
                }

                // Grab the current activity
                BaseActivity baseActivity = tActionPlanProgressFragment.getActionPlanActivity();
                // If the fragment has no hosting BaseActivity, the refresh and the reset of
                // selectedIndex are skipped, and only the fragment's progress indicator is hidden.
                if (baseActivity != null) {
                    baseActivity.hideProgress();
                    // Refresh the activity UI
                    tActionPlanProgressFragment.refreshActivity();
                    // Reset the selected index
                    tActionPlanProgressFragment.selectedIndex = -1;
                }
                // Hide the progress indicator
                tActionPlanProgressFragment.hideProgress();
                return;
            default:

                ActionPlanProgressFragment tActionPlanProgressFragment2 = target;
                Throwable error = (Throwable) obj;
                int i4 = ActionPlanProgressFragment.INITIAL_INDEX;
                Objects.requireNonNull(tActionPlanProgressFragment2);
                // Unlike the undo failure, this is logged as an error and also resets the
                // selection and the queue.
                Logger.error(error, "failedToCompleteTask");
                final ResponseException responseException2 = new ResponseException(error.getMessage());
                FragmentActivity activity2 = tActionPlanProgressFragment2.getActivity();
                if (activity2 != null) {
                    UiUtils.showErrorSnackbar(activity2, responseException2);
                }
                // Reset the selected index
                tActionPlanProgressFragment2.selectedIndex = -1;
                // Refresh the activity UI
                if (!tActionPlanProgressFragment2.completionDates.isEmpty()) {
                    // A queued batch is abandoned: the UI is refreshed and the remaining dates are
                    // cleared, so no further completions are sent. With an empty queue the plan is
                    // reloaded instead.
                    tActionPlanProgressFragment2.refreshActivity();
                    tActionPlanProgressFragment2.completionDates.clear();
                    return;
                }
                tActionPlanProgressFragment2.onPlanReloaded();
                return;
        }
    }
}
