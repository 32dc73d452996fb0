package app.diff;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import api.ApiErrorRecoveryFunction;
import api.ActionPlanService;

import com.lorriro.rest.model.lanmetix.ActionPlan;
import com.lorriro.ui.lanmetix.ActionPlanActivity;

import app.base3.BaseFragment;

import io.reactivex.Scheduler;

import com.allianz.wellness.R;
import com.lorriro.rest.ResponseException;

import app.errors.ErrorDialogs;
import app.ui.UiUtils;
import timber.log.Timber;

/**
 * Base for fragments shown inside ActionPlanActivity. onPlanReloaded and onPlanUpdated are no-op
 * hooks that subclasses override.
 */
public abstract class ActionPlanFragment extends BaseFragment {

    public static final int DEFAULT_INDEX;

    public ActionPlanService actionPlanRepository;
    public Scheduler observeScheduler;
    public Scheduler subscribeScheduler;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Refresh the activity from the API
     */
    public void refreshActivity() {
        ActionPlanActivity activityContext = getActionPlanActivity();
        // Returns without reloading when the fragment is detached or hosted by a different
        // activity.
        if (activityContext == null) {
            return;
        }

        activityContext.reloadActionPlan();
    }

    /**
     * Leave a specific action plan
     *
     * @param actionPlan to leave
     */
    public void loadActionPlan(@NonNull ActionPlan actionPlan) {
        String id = actionPlan.getId();
        // Only the plan id is sent to the API. On success DispatchRunnable receives the same
        // ActionPlan instance that was passed in, and errors go to SwitchConsumer.
        getDisposable().add(actionPlanRepository.api.leaveActionPlan(id)
                .onErrorResumeNext(new ApiErrorRecoveryFunction(actionPlanRepository, 13))
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(() -> onActionPlanLeft(actionPlan), this::onActionPlanFailed));
    }

    /**
     * Gets the activity context for this Fragment
     *
     * @return The action plan activity context for this fragment, or null if none
     */
    public ActionPlanActivity getActionPlanActivity() {
        final FragmentActivity parentActivity = getActivity();
        // Returns null both when the fragment is detached and when the host is not an
        // ActionPlanActivity.
        if (parentActivity == null || !(parentActivity instanceof ActionPlanActivity)) {
            return null;
        }
        return (ActionPlanActivity) parentActivity;
    }

    /**
     * Clear out a container
     *
     * @param container to clear out
     */
    public boolean clearContainer(ViewGroup container) {
        // A null container is ignored.
        if (container == null) {
            return false;
        }
        container.removeAllViews();
        return false;
    }

    /**
     * The plan is left: a message names it, and the screen stays open.
     */
    public void onActionPlanLeft(ActionPlan actionPlan) {
        String name = actionPlan.getName();
        Timber.d("successfullyLeftActionPlan() called with: name = [" + name + "]");
        String message = getString(R.string.format_prompt_leave_actionplan, name);
        UiUtils.showSnackbarWithDelay(requireActivity(), message, -1, 0, 4);
    }

    /**
     * A join or leave request failed: its message is shown in a dialog.
     */
    public void onActionPlanFailed(Throwable error) {
        // Only the message is carried into the ResponseException.
        ResponseException exception = new ResponseException(error.getMessage());
        Timber.i("failedToLeaveActionPlan() called with: exception = [" + exception + "]");
        ErrorDialogs.show(getActivity(), exception);
    }

    public void onPlanReloaded() {

    }

    public void onPlanUpdated() {

    }
}
