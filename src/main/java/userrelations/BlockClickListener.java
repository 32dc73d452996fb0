/*
 * On tap, opens a confirmation dialog for blocking the profile's user. The dialog's buttons go to
 * RelationDialogListener kind 0, which calls unfollowUser and tracks a block event only when the
 * positive button is pressed.
 */
package userrelations;

import android.view.View;

import com.allianz.wellness.R;
import com.lorriro.ui.user.UserProfileFragment;

import dialogs.ConfirmationDialogFragment;

public class BlockClickListener implements View.OnClickListener {
    public final UserProfileFragment profileFragment;

    public BlockClickListener(UserProfileFragment userProfileFragment) {
        this.profileFragment = userProfileFragment;
    }

    @Override
    public void onClick(View view) {
        UserProfileFragment userProfileFragment = this.profileFragment;
        String str = UserProfileFragment.TAG;
        // The "tag_dialog" tag is shared with the cancel-request and unfollow listeners, so while
        // any of these dialogs is showing, a further tap opens nothing.
        if (userProfileFragment.getChildFragmentManager().findFragmentByTag("tag_dialog") == null) {
            ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(0, R.string.dialog_block_user_message, R.string.block, 0, true);
            dialog.onClickListener = new RelationDialogListener(userProfileFragment, 0);
            dialog.show(userProfileFragment.getChildFragmentManager(), "tag_dialog");
        }
    }
}
