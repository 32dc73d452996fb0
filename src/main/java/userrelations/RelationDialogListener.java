/*
 * Handles the button press on the confirmation dialogs opened by the block, cancel-request and
 * unfollow listeners, which pass kinds 0, 1 and 2. In every branch, work happens only when the
 * pressed button is -1, which is DialogInterface.BUTTON_POSITIVE; any other button returns without
 * effect. Kind 0 calls unfollowUser. Kind 1 calls setFollowing with true and any other kind calls
 * it with false, and each branch tracks its own analytics event.
 */
package userrelations;

import android.content.DialogInterface;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.ui.user.UserProfileFragment;

import java.util.Objects;

public final class RelationDialogListener implements DialogInterface.OnClickListener {
    public final UserProfileFragment profileFragment;
    public final int kind;
    public RelationDialogListener(UserProfileFragment profileFragment, int kind) {
        this.kind = kind;
        this.profileFragment = profileFragment;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int kind) {
        switch (this.kind) {
            case 0:
                UserProfileFragment fragment = this.profileFragment;
                String str = UserProfileFragment.TAG;
                Objects.requireNonNull(fragment);
                // The negative button (-2) and the neutral button (-3) both fall through to the
                // return, so dismissing the dialog changes nothing.
                if (kind == -1) {
                    fragment.unfollowUser();
                    fragment.trackEventWithLabel(EventCategory.SOCIAL, EventAction.RELATIONS_BLOCK_PERSON, String.valueOf(fragment.user.getId()));
                    return;
                }
                return;
            case 1:
                UserProfileFragment fragment1 = this.profileFragment;
                String str1 = UserProfileFragment.TAG;
                Objects.requireNonNull(fragment1);
                if (kind == -1) {
                    long id = fragment1.user.getId();
                    // The same id feeds both setFollowing and the analytics label, so the tracked
                    // label always matches the user acted on.
                    fragment1.setFollowing(id, true);
                    fragment1.trackEventWithLabel(EventCategory.SOCIAL, EventAction.RELATIONS_CANCEL_PENDING_FOLLOW_REQUEST, String.valueOf(id));
                    return;
                }
                return;
            // The default branch is reached by kind 2 from UnfollowClickListener and passes false
            // to setFollowing.
            default:
                UserProfileFragment fragment2 = this.profileFragment;
                String str2 = UserProfileFragment.TAG;
                Objects.requireNonNull(fragment2);
                if (kind == -1) {
                    long id2 = fragment2.user.getId();
                    fragment2.setFollowing(id2, false);
                    fragment2.trackEventWithLabel(EventCategory.SOCIAL, EventAction.RELATIONS_UNFOLLOW_SOCIAL_PROFILE, String.valueOf(id2));
                    return;
                }
                return;
        }
    }
}
