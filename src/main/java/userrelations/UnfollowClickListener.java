/*
 * On tap, opens a confirmation dialog for unfollowing the profile's user. Its buttons go to
 * RelationDialogListener kind 2, which calls setFollowing with false and tracks an unfollow event
 * only when the positive button is pressed.
 */
package userrelations;

import android.view.View;

import com.allianz.wellness.R;
import com.lorriro.ui.user.UserProfileFragment;

import dialogs.ConfirmationDialogFragment;

public class UnfollowClickListener implements View.OnClickListener {
    public final UserProfileFragment profileFragment;

    public UnfollowClickListener(UserProfileFragment userProfileFragment) {
        this.profileFragment = userProfileFragment;
    }

    @Override
    public void onClick(View view) {
        UserProfileFragment userProfileFragment = this.profileFragment;
        String str = UserProfileFragment.TAG;
        // The "tag_dialog" tag is shared with the block and cancel-request dialogs, so only one of
        // them can be showing at a time.
        if (userProfileFragment.getChildFragmentManager().findFragmentByTag("tag_dialog") == null) {
            ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(0, R.string.dialog_unfollow, R.string.unfollow, 0, true);
            dialog.onClickListener = new RelationDialogListener(userProfileFragment, 2);
            dialog.show(userProfileFragment.getChildFragmentManager(), "tag_dialog");
        }
    }
}
