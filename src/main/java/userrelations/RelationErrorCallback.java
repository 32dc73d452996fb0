/*
 * An RxJava Consumer for errors from relation requests on the profile screen. Kinds 0, 1 and 2
 * cover follow, accept and reject failures. Each of these logs its own message and, while the
 * fragment still has an activity, shows an error snackbar with the throwable wrapped in a
 * ResponseException. Any other kind ignores the value and removes the click listener from the
 * unfollow button. The shown callers pass only 0 and 1.
 */
package userrelations;

import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorriro.rest.ResponseException;
import com.lorriro.ui.user.UserProfileFragment;

import logging.Logger;
import app.ui.UiUtils;

import java.util.Objects;

public final class RelationErrorCallback implements io.reactivex.functions.Consumer {
    public final UserProfileFragment profileFragment;
    public final int kind;
    public RelationErrorCallback(UserProfileFragment profileFragment, int kind) {
        this.kind = kind;
        this.profileFragment = profileFragment;
    }
    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                Fragment fragment = this.profileFragment;
                // The value must be a Throwable; any other type throws ClassCastException before
                // logging.
                Throwable th = (Throwable) obj;
                String str = UserProfileFragment.TAG;
                Objects.requireNonNull(fragment);
                Logger.error(th, "Failed to follow user");
                FragmentActivity activity = fragment.getActivity();
                // With no activity, the error is only logged and no snackbar is shown.
                if (activity != null) {
                    UiUtils.showErrorSnackbar(activity, new ResponseException(th));
                    return;
                }
                return;
            case 1:
                Fragment fragment1 = this.profileFragment;
                Throwable th1 = (Throwable) obj;
                String str1 = UserProfileFragment.TAG;
                Objects.requireNonNull(fragment1);
                Logger.error(th1, "Error accepting follow request");
                FragmentActivity activity1 = fragment1.getActivity();
                if (activity1 != null) {
                    UiUtils.showErrorSnackbar(activity1, new ResponseException(th1));
                    return;
                }
                return;
            case 2:
                Fragment fragment2 = this.profileFragment;
                Throwable th2 = (Throwable) obj;
                String str2 = UserProfileFragment.TAG;
                Objects.requireNonNull(fragment2);
                Logger.error(th2, "Error rejecting follow request");
                FragmentActivity activity2 = fragment2.getActivity();
                if (activity2 != null) {
                    UiUtils.showErrorSnackbar(activity2, new ResponseException(th2));
                    return;
                }
                return;
            default:
                // This branch never reads obj, so it runs the same for any value. It clears the
                // button's handler rather than reporting an error.
                this.profileFragment.binding.unfollowBtn.setOnClickListener(null);
                return;
        }
    }
}
