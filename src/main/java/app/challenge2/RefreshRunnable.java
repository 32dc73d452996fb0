/*
 * Runnable that applies a refreshing flag to one of five screens; kind is fixed by the constructor
 * overload, and target is cast back in run. Kinds 1 to 4 pass the flag to a SwipeRefreshLayout,
 * reached either directly or through the target's binding. Kind 0 only hides a ChallengeFragment's
 * loading indicator.
 */
package app.challenge2;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import actionplan.progress.ActionPlanProgressFragment;

import com.lorriro.feature.challenge.detail.ChallengeFragment;
import com.lorriro.ui.me.friends.SearchUsersActivity;
import com.lorriro.ui.plans.PlansMainFragment;


public final class RefreshRunnable implements Runnable {

    public final Object target;
    public final boolean refreshing;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ChallengeFragment fragment = (ChallengeFragment) target;
                // Only a false flag has an effect here: it hides the loading indicator, while true
                // leaves the indicator as it is.
                if (!refreshing) {
                    fragment.getBinding().loadingIndicator.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 1:
                ((SwipeRefreshLayout) target).setRefreshing(refreshing);
                break;
            case 2: {
                ActionPlanProgressFragment fragment = (ActionPlanProgressFragment) target;
                SwipeRefreshLayout layout = (SwipeRefreshLayout) fragment.binding.swipeRefreshLayout;
                // A null swipe layout in the binding is skipped instead of throwing.
                if (layout != null) {
                    layout.setRefreshing(refreshing);
                }
                break;
            }
            case 3: {
                SearchUsersActivity activity = (SearchUsersActivity) target;
                SwipeRefreshLayout layout = activity.binding.swipeRefreshLayout;
                if (layout != null) {
                    layout.setRefreshing(refreshing);
                }
                break;
            }
            default: {
                PlansMainFragment fragment = (PlansMainFragment) target;
                SwipeRefreshLayout layout;
                // Both a null binding and a null layout make this call a no-op.
                if (fragment.binding == null) {
                    layout = null;
                } else {
                    layout = (SwipeRefreshLayout) fragment.binding.swipeRefreshLayout;
                }
                if (layout != null) {
                    layout.setRefreshing(refreshing);
                }
                break;
            }
        }
    }

    public RefreshRunnable(SwipeRefreshLayout target, boolean refreshing) {
        this.kind = 1;
        this.target = target;
        this.refreshing = refreshing;
    }

    public RefreshRunnable(SearchUsersActivity target, boolean refreshing) {
        this.kind = 3;
        this.target = target;
        this.refreshing = refreshing;
    }

    public RefreshRunnable(PlansMainFragment target, boolean refreshing) {
        this.kind = 4;
        this.target = target;
        this.refreshing = refreshing;
    }

    public RefreshRunnable(ActionPlanProgressFragment target, boolean refreshing) {
        this.kind = 2;
        this.target = target;
        this.refreshing = refreshing;
    }

    /**
     * This overload takes the flag first, unlike the others, and sets kind 0.
     */
    public RefreshRunnable(boolean refreshing, ChallengeFragment target) {
        this.kind = 0;
        this.refreshing = refreshing;
        this.target = target;
    }
}
