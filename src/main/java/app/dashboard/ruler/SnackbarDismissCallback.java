/*
 * Pops the owner's activity fragment back stack when the snackbar is dismissed, whatever the
 * dismissal event was.
 */
package app.dashboard.ruler;

import com.google.android.material.snackbar.Snackbar;

/**
 * Does nothing when the owner has no activity.
 */
public class SnackbarDismissCallback extends Snackbar.Callback {

    public final GoalInputFragment owner;

    public SnackbarDismissCallback(GoalInputFragment goalInputFragment) {
        this.owner = goalInputFragment;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        if (owner.getActivity() != null) {
            owner.getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
