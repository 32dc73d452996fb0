/*
 * Delivers the result of loading a user's details to UserProfileActivity, with the branch picked
 * by the kind fixed at construction. Kind 0 treats the value as a User: it stores the user on the
 * activity, then shows the profile fragment. Any other kind treats the value as a Throwable: it
 * logs it and shows an error message built from a ResponseException, leaving the activity's user
 * unchanged.
 */
package userrelations;

import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.user.User;
import com.lorriro.ui.user.UserProfileActivity;

import logging.Logger;
import app.ui.UiUtils;

import java.util.Objects;

public final class UserDetailsCallback implements io.reactivex.functions.Consumer {
    public final UserProfileActivity profileActivity;
    public final int kind;
    public UserDetailsCallback(UserProfileActivity profileActivity, int kind) {
        this.kind = kind;
        this.profileActivity = profileActivity;
    }
    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                UserProfileActivity activity = this.profileActivity;
                // Unchecked cast: a value that is not a User throws ClassCastException, and then
                // no fragment is shown.
                User user = (User) obj;
                int requestCode = UserProfileActivity.REQUEST_CODE;
                Objects.requireNonNull(activity);
                Logger.debug("Get user details success");
                // The user field must be assigned before showProfileFragment runs, which shows it.
                activity.user = user;
                activity.showProfileFragment();
                return;
            default:
                UserProfileActivity activity1 = this.profileActivity;
                // Every kind other than 0 comes here, so a caller must pass a Throwable to this
                // branch.
                Throwable th = (Throwable) obj;
                int requestCode1 = UserProfileActivity.REQUEST_CODE;
                Objects.requireNonNull(activity1);
                Logger.error(th, "Failed to get user details");
                // On failure the profile fragment is not shown; the only visible result is this
                // message.
                UiUtils.showErrorMessage(activity1, new ResponseException(th));
                return;
        }
    }
}
