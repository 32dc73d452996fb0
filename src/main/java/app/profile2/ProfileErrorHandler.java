/*
 * Shows a throwable to the user as an error snackbar, wrapped in a ResponseException.
 */
package app.profile2;

import androidx.fragment.app.FragmentActivity;

import app.ui.UiUtils;

import com.lorriro.rest.ResponseException;

public final class ProfileErrorHandler {
    public static void showError(Throwable th, FragmentActivity activity) {
        UiUtils.showErrorSnackbar(activity, new ResponseException(th));
    }
}
