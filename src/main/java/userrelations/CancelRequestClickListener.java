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
        // While a fragment tagged "tag_dialog" exists, no second confirmation opens. Unfollow and
        // block use the same tag.
        if (userProfileFragment.d5().F("tag_dialog") == null) {
            ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(0, R.string.dialog_cancel_request_message, R.string.yes, R.string.no, true);
            // Kind 1 of RelationDialogListener handles this dialog's positive button.
            dialog.listener = new RelationDialogListener(userProfileFragment, 1);
            dialog.u6(userProfileFragment.d5(), "tag_dialog");
        }
    }
}
