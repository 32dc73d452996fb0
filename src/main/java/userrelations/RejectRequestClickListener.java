/*
 * On tap, shows a yes/no dialog through DialogUtil asking whether to reject a follow request. Only
 * the yes button carries an action: it calls unfollowUser on the profile fragment and then tracks
 * an ignore-request event labelled with the user's id. The no button is given a null action.
 */
package userrelations;

import android.view.View;

import com.allianz.wellness.R;
import com.lorriro.ui.user.UserProfileFragment;

import app.metrics.DialogUtil;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;

public class RejectRequestClickListener implements View.OnClickListener {
    public final UserProfileFragment profileFragment;

    public RejectRequestClickListener(UserProfileFragment userProfileFragment) {
        this.profileFragment = userProfileFragment;
    }

    @Override
    public void onClick(View view) {
        UserProfileFragment userProfileFragment = this.profileFragment;
        String str = UserProfileFragment.TAG;
        DialogUtil.showDialog(userProfileFragment.requireContext(), null, userProfileFragment.getString(R.string.dialog_reject_follow_request_message), true, userProfileFragment.getString(R.string.yes),
                () -> { // app.signal.SwitchingCallback's kind for this screen
                    // This is the same fragment call the block confirmation makes; the analytics
                    // label is read from the user after the call.
                    userProfileFragment.unfollowUser();
                    userProfileFragment.trackEventWithLabel(EventCategory.SOCIAL, EventAction.RELATIONS_IGNORE_FOLLOW_REQUEST,
                            String.valueOf(userProfileFragment.user.getId()));
                }, userProfileFragment.getString(R.string.no), null);
    }
}
