package app.dashboard.ruler;

import com.google.android.material.snackbar.Snackbar;

/**
 * Does nothing when owner.c5() returns null.
 */
public class SnackbarDismissCallback extends Snackbar.a_2 {

    public final GoalInputFragment owner;

    public SnackbarDismissCallback(GoalInputFragment goalInputFragment) {
        this.owner = goalInputFragment;
    }

    @Override
    public void a(Snackbar snackbar, int event) {
        if (owner.c5() != null) {
            owner.c5().N0().W();
        }
    }
}
