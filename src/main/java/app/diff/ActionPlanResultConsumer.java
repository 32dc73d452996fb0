/*
 * Handles the outcome of loading an action plan for ActionPlanActivity: kind 0 receives the loaded
 * plan, and any other kind receives the load error. Both paths first clear the activity's loading
 * flag. If the activity is paused, they discard the outcome and call reloadActionPlan so the load
 * repeats. On success the plan is stored and then either passed to the current fragment or used to
 * pick, build and show the first screen fragment. On a ResourceException the activity closes and
 * opens ForbiddenPlanActivity instead.
 */
package app.diff;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.allianz.wellness.R;
import com.lorriro.rest.exception.ResourceException;
import com.lorriro.rest.model.lanmetix.ActionPlan;
import com.lorriro.rest.model.errors.ResourceError;
import com.lorriro.ui.lanmetix.ActionPlanActivity;
import com.lorriro.ui.plans.ForbiddenPlanActivity;
import com.lorriro.utils.extensions.ImageViewKt;

import actionplan.progress.ActionPlanCompletedFragment;
import actionplan.progress.ActionPlanDetailsFragment;
import actionplan.progress.ActionPlanProgressFragment;

import app.ui.UiUtils;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class ActionPlanResultConsumer implements Consumer {
    public final int kind;
    public final ActionPlanActivity activity;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ActionPlanActivity activity = this.activity;
                ActionPlan result = (ActionPlan) obj;
                activity.loading = false;
                // While paused, the outcome is dropped and a fresh load is started, so nothing
                // below touches the UI in that state.
                if (activity.paused) {
                    activity.reloadActionPlan();
                    return;
                }
                Timber.i("successfullyRetrievedActionPlan() called with: result = [" + result + "]");
                activity.getModelManager().lanmeTixInfo.updateLanmeTix(result);
                activity.actionPlan = result;
                // actionPlan is assigned before this check, so a null result leaves it null while
                // the empty state shows.
                if (result == null) {
                    activity.showEmpty();
                    return;
                }
                ActionPlanFragment actionPlanFragment = activity.currentFragment;
                // After the first load a fragment already exists, so later reloads only notify it
                // and skip the title, header and fragment setup below.
                if (actionPlanFragment != null) {
                    actionPlanFragment.onPlanReloaded();
                    return;
                }
                String name = result.getName();
                // An empty or null name falls back to the generic action plan string.
                if (TextUtils.isEmpty(name)) {
                    name = activity.getString(R.string.action_plan);
                }
                if (activity.getSupportActionBar() != null) {
                    activity.getSupportActionBar().setTitle(name);
                }
                ImageViewKt.loadImage((ImageView) activity.headerBinding.imageView, activity.actionPlan.getImage());
                // Map the "screen" extra onto the screen type to show
                int intExtra = activity.getIntent().getIntExtra("screen", 0);
                // Extras 1, 2 and 3 become screen types 201, 202 and 203. A missing extra reads as
                // 0 and, like any other value, keeps the existing screenType. For example, the
                // screen 2 sent by ActionPlanClickListener gives 202, the progress fragment.
                if (intExtra == 1) {
                    activity.screenType = 201;
                } else if (intExtra == 2) {
                    activity.screenType = 202;
                } else if (intExtra == 3) {
                    activity.screenType = 203;
                }
                String str = activity.actionPlanId;
                Bundle bundle = new Bundle();
                // Each branch passes the plan id to its fragment as the actionPlanId argument; a
                // screenType outside 201 to 203 leaves no fragment.
                switch (activity.screenType) {
                    case 201:
                        ActionPlanDetailsFragment actionPlanDetailsFragment = new ActionPlanDetailsFragment();
                        bundle.putString("actionPlanId", str);
                        actionPlanDetailsFragment.setArguments(bundle);
                        actionPlanFragment = actionPlanDetailsFragment;
                        break;
                    case 202:
                        ActionPlanProgressFragment actionPlanProgressFragment = new ActionPlanProgressFragment();
                        bundle.putString("actionPlanId", str);
                        actionPlanProgressFragment.setArguments(bundle);
                        actionPlanFragment = actionPlanProgressFragment;
                        break;
                    case 203:
                        ActionPlanCompletedFragment actionPlanCompletedFragment = new ActionPlanCompletedFragment();
                        bundle.putString("actionPlanId", str);
                        actionPlanCompletedFragment.setArguments(bundle);
                        actionPlanFragment = actionPlanCompletedFragment;
                        break;
                    default:
                        actionPlanFragment = null;
                        break;
                }
                activity.currentFragment = actionPlanFragment;
                // currentFragment is set even when it is null, so the next successful reload takes
                // this full setup path again.
                if (actionPlanFragment == null) {
                    activity.showEmpty();
                    return;
                }
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, 0, 0);
                // replace swaps out whatever fragment sits in R.id.container, and the loading view
                // is hidden only after the commit is queued.
                transaction.replace(R.id.container, activity.currentFragment, null);
                transaction.commit();
                activity.hideLoading();
                return;
            default:
                ActionPlanActivity failedActivity = this.activity;
                Throwable t = (Throwable) obj;
                failedActivity.loading = false;
                if (failedActivity.paused) {
                    failedActivity.reloadActionPlan();
                    return;
                }
                Timber.e(t, "failedToRetrieveActionPlan");
                // Errors other than ResourceException only show their message and leave the
                // activity open.
                if (!(t instanceof ResourceException)) {
                    UiUtils.showMessageText(failedActivity, t.getMessage());
                    return;
                }
                failedActivity.hideLoading();
                failedActivity.finish();
                ResourceError resourceError = ((ResourceException) t).getResourceError();
                // The resource error from the exception travels to ForbiddenPlanActivity as the
                // extra_resource_error extra.
                failedActivity.startActivity(new Intent(failedActivity, ForbiddenPlanActivity.class).putExtra("extra_resource_error", resourceError));
                failedActivity.finish();
                return;
        }
    }

    public ActionPlanResultConsumer(ActionPlanActivity actionPlanActivity, int i) {
        this.kind = i;
        this.activity = actionPlanActivity;
    }
}
