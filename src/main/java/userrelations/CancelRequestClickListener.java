/*
 * On tap, opens a yes/no confirmation dialog for cancelling a pending follow request. Its buttons
 * go to RelationDialogListener kind 1, which calls setFollowing with true and tracks a cancel
 * event only when the positive button is pressed.
 */
package userrelations;

import android.view.View;

import com.allianz.wellness.R;
import com.lorriro.ui.user.UserProfileFragment;

import dialogs.ConfirmationDialogFragment;

public class CancelRequestClickListener implements View.OnClickListener {
    public final UserProfileFragment profileFragment;

    public CancelRequestClickListener(UserProfileFragment userProfileFragment) {
        this.profileFragment = userProfileFragment;
    }

    @Override
    public void onClick(View view) {
        UserProfileFragment userProfileFragment = this.profileFragment;
        String str = UserProfileFragment.TAG;
        // Same shared "tag_dialog" check as the block and unfollow listeners, so repeated taps
        // open no second dialog.
        if (userProfileFragment.getChildFragmentManager().findFragmentByTag("tag_dialog") == null) {
            ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(0, R.string.dialog_cancel_request_message, R.string.yes, R.string.no, true);
            dialog.onClickListener = new RelationDialogListener(userProfileFragment, 1);
            dialog.show(userProfileFragment.getChildFragmentManager(), "tag_dialog");
        }
    }
}
