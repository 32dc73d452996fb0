/*
 * Success action for an unfollow request, shared by RelationsBaseFragment and UserProfileFragment;
 * the constructor used fixes the type and the target. Both paths log the user id and show a
 * message chosen by cancelledRequest: the request-cancelled text when true, the unfollow success
 * text when false. The fragment path then calls onUnfollowSucceeded. The profile path shows the
 * message only while attached to an activity, then refreshes the profile.
 */
package follow;

import androidx.fragment.app.FragmentActivity;

import com.allianz.wellness.R;
import com.lorriro.ui.user.UserProfileFragment;

import app.ui.UiUtils;

public final class UnfollowActionRunnable implements io.reactivex.functions.Action {

    /**
     * Either a RelationsBaseFragment (type 0) or a UserProfileFragment (type 1); the casts in run
     * depend on the type matching the target.
     */
    public final Object target;

    public final int type;

    public final long userId;

    /**
     * True when the call withdrew a pending follow request instead of ending a follow.
     */
    public final boolean cancelledRequest;

    public UnfollowActionRunnable(RelationsBaseFragment relationsBaseFragment, long j, boolean z) {
        this.type = 0;
        this.target = relationsBaseFragment;
        this.userId = j;
        this.cancelledRequest = z;
    }

    @Override
    public final void run() {
        // i holds the cancelled text that the profile branch's ternary uses.
        int i = R.string.follow_request_cancelled;
        switch (this.type) {
            case 0:
                RelationsBaseFragment relationsBaseFragment = (RelationsBaseFragment) this.target;
                long j = this.userId;
                boolean z = this.cancelledRequest;
                timber.log.Timber.d("Successfully unfollowed user with ID: %d", Long.valueOf(j));
                UiUtils.showMessage(relationsBaseFragment,
                        z ? relationsBaseFragment.getString(R.string.follow_request_cancelled)
                        : relationsBaseFragment.getString(R.string.unfollow_user_success));
                relationsBaseFragment.onUnfollowSucceeded();
                return;
            default:
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.target;
                long j2 = this.userId;
                boolean z2 = this.cancelledRequest;
                String str2 = UserProfileFragment.TAG;
                timber.log.Timber.d("Successfully unfollowed user with ID: %d", Long.valueOf(j2));
                FragmentActivity activity = userProfileFragment.getActivity();
                // getActivity is null after the fragment detaches. The message is skipped then,
                // but the profile is still refreshed.
                if (activity != null) {
                    UiUtils.showMessage(activity, userProfileFragment.getString(!z2 ? R.string.unfollow_user_success : i));
                }
                userProfileFragment.refreshProfile();
                return;
        }
    }

    public UnfollowActionRunnable(UserProfileFragment userProfileFragment, long j, boolean z) {
        this.type = 1;
        this.target = userProfileFragment;
        this.userId = j;
        this.cancelledRequest = z;
    }
}
