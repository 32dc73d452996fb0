/*
 * Error consumer for unfollow requests that mirrors UnfollowActionRunnable. The constructor chosen
 * fixes whether the target is a RelationsBaseFragment (type 0) or a UserProfileFragment (type 1).
 * Both log the Throwable with the user id and show it wrapped in a ResponseException as an error
 * snackbar. The profile path skips the snackbar when the fragment has no activity.
 */
package follow;

import androidx.fragment.app.FragmentActivity;

import com.lorriro.rest.ResponseException;
import com.lorriro.ui.user.UserProfileFragment;

import app.ui.UiUtils;
import io.reactivex.functions.Consumer;

public final class UnfollowErrorConsumer implements Consumer {

    /**
     * The type says which fragment this is; run's casts throw ClassCastException if the type and
     * the target do not match.
     */
    public final Object target;

    public final int type;

    /**
     * The id is kept only for the log line.
     */
    public final long userId;

    public UnfollowErrorConsumer(UserProfileFragment userProfileFragment, long j) {
        this.type = 1;
        this.target = userProfileFragment;
        this.userId = j;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                RelationsBaseFragment relationsBaseFragment = (RelationsBaseFragment) this.target;
                long j = this.userId;
                Throwable th = (Throwable) obj;
                timber.log.Timber.e(th, "Failed to unfollow user with ID: %d", Long.valueOf(j));
                UiUtils.showErrorSnackbar(relationsBaseFragment, new ResponseException(th));
                return;
            default:
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.target;
                long j2 = this.userId;
                Throwable th2 = (Throwable) obj;
                String str = UserProfileFragment.TAG;
                timber.log.Timber.e(th2, "Failed to unfollow user with ID: %d", Long.valueOf(j2));
                // A detached profile fragment has no activity, so the error is only logged.
                FragmentActivity activity = userProfileFragment.getActivity();
                if (activity != null) {
                    UiUtils.showErrorSnackbar(activity, new ResponseException(th2));
                }
                return;
        }
    }

    public UnfollowErrorConsumer(RelationsBaseFragment relationsBaseFragment, long j) {
        this.type = 0;
        this.target = relationsBaseFragment;
        this.userId = j;
    }
}
