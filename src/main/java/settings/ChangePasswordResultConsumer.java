/*
 * Handles the result of a password change, with type choosing the branch. Type 0 receives the new
 * AccessToken, stores it in the auth manager, shows a confirmation toast and closes the screen.
 * Any other type receives a Throwable, logs it and shows an error snackbar while the screen stays
 * open.
 */
package settings;

import android.widget.Toast;

import app.ui.UiUtils;

import com.allianz.wellness.R;
import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.auth.AccessToken;
import com.lorriro.ui.settings.ChangePasswordActivity;

import java.util.Objects;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class ChangePasswordResultConsumer implements Consumer {

    public final int type;
    public final ChangePasswordActivity activity;

    public ChangePasswordResultConsumer(ChangePasswordActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override public final void accept(Object obj) {
        switch (type) {
            case 0: {
                final ChangePasswordActivity activity = this.activity;
                AccessToken accessToken = (AccessToken) obj;
                int flags = ChangePasswordActivity.DEFAULT_FLAGS;
                Objects.requireNonNull(activity);
                Logger.debug("Successfully changed user password");
                // The token is stored before finish, so later screens use the credentials issued
                // after the change.
                activity.authManager.setAccessToken(accessToken);
                Toast.makeText(activity, activity.getString(R.string.password_changed), 1).show();
                activity.finish();
                return;
            }
            default: {
                final ChangePasswordActivity activity = this.activity;
                Throwable th = (Throwable) obj;
                int flags = ChangePasswordActivity.DEFAULT_FLAGS;
                Objects.requireNonNull(activity);
                Logger.error(th, "Failed to change user password");
                // The screen is not finished here, so the user can correct the input and try
                // again.
                UiUtils.showErrorSnackbar(activity, new ResponseException(th));
                return;
            }
        }
    }

}
