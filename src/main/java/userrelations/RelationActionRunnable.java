/*
 * An RxJava Action that runs when a relation request on the profile screen completes. The kind
 * picks the message: 0 for a sent follow request and 1 for an accepted request, both shown as a
 * snackbar. Any other kind shows the block-success text through showMessage. Each branch logs,
 * shows its message only while the fragment has an activity, and then refreshes the profile.
 */
package userrelations;

import androidx.fragment.app.FragmentActivity;

import com.allianz.wellness.R;
import com.lorriro.ui.user.UserProfileFragment;

import logging.Logger;
import app.ui.UiUtils;

import java.util.Objects;

public final class RelationActionRunnable implements io.reactivex.functions.Action {
    public final UserProfileFragment profileFragment;
    /**
     * In the shown code, FollowClickListener passes 0 and AcceptRequestClickListener passes 1, so
     * these callers never reach the default branch.
     */
    public final int kind;
    public RelationActionRunnable(UserProfileFragment profileFragment, int kind) {
        this.kind = kind;
        this.profileFragment = profileFragment;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                UserProfileFragment fragment = this.profileFragment;
                String str = UserProfileFragment.TAG;
                Objects.requireNonNull(fragment);
                Logger.debug("Successfully followed user");
                FragmentActivity activity = fragment.getActivity();
                // getActivity returns null once the fragment is detached; the message is then
                // skipped, but the refresh below still runs.
                if (activity != null) {
                    UiUtils.showSnackbar(activity, R.string.follow_request_sent);
                }
                // The refresh runs whether or not a message was shown, so the profile is reloaded
                // after a successful follow.
                fragment.refreshProfile();
                return;
            case 1:
                UserProfileFragment fragment1 = this.profileFragment;
                String str1 = UserProfileFragment.TAG;
                Objects.requireNonNull(fragment1);
                Logger.debug("Successfully accepted follow request");
                FragmentActivity activity1 = fragment1.getActivity();
                if (activity1 != null) {
                    UiUtils.showSnackbar(activity1, R.string.follow_request_accepted);
                }
                fragment1.refreshProfile();
                return;
            default:
                UserProfileFragment fragment2 = this.profileFragment;
                String str2 = UserProfileFragment.TAG;
                Objects.requireNonNull(fragment2);
                Logger.debug("Successfully rejected follow request");
                // The text is resolved from the fragment's own resources before the activity
                // check, unlike the other two branches, which pass a resource id.
                String message = fragment2.getString(R.string.block_user_success);
                FragmentActivity activity2 = fragment2.getActivity();
                if (activity2 != null) {
                    UiUtils.showMessage(activity2, message);
                }
                fragment2.refreshProfile();
                return;
        }
    }
}
