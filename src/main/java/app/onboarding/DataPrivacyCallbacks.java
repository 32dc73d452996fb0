/*
 * Consumer for the data privacy screen's reactive calls, where kind picks the reaction: 0 handles
 * a failed accept, 1 a fetched user profile, and any other value a failed profile fetch. Both
 * failure paths log the error and show a snackbar that wraps the throwable in a ResponseException.
 */
package app.onboarding;

import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.me.UserProfile;
import com.lorriro.ui.init.DataPrivacyActivity;

import app.model.SessionManager;
import app.ui.UiUtils;

public final class DataPrivacyCallbacks implements io.reactivex.functions.Consumer {
    public final int kind;
    public final DataPrivacyActivity activity;

    public DataPrivacyCallbacks(DataPrivacyActivity dataPrivacyActivity, int i) {
        this.kind = i;
        this.activity = dataPrivacyActivity;
    }

    @Override
    public final void accept(Object t) {
        // The argument type follows kind: kind 1 needs a UserProfile and the others a Throwable,
        // or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                DataPrivacyActivity dataPrivacyActivity = this.activity;
                Throwable th = (Throwable) t;
                int i = DataPrivacyActivity.CLASS_INIT;
                // Throws if the activity reference is null.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataPrivacyActivity, "this$0");
                timber.log.Timber.e(th, "Failed to accept data privacy");
                UiUtils.showErrorSnackbar(dataPrivacyActivity, new ResponseException(th));
                return;
            case 1:
                DataPrivacyActivity dataPrivacyActivity2 = this.activity;
                UserProfile userProfile = (UserProfile) t;
                int i2 = DataPrivacyActivity.CLASS_INIT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataPrivacyActivity2, "this$0");
                timber.log.Timber.d("Successfully retrieved user details");
                SessionManager sessionManager = dataPrivacyActivity2.getSessionManager();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(userProfile, "userProfile");
                // The profile is saved before the activity finishes with result -1, which is
                // Activity.RESULT_OK, so success is reported only after the profile is stored.
                sessionManager.saveProfile(userProfile);
                dataPrivacyActivity2.setResult(-1);
                dataPrivacyActivity2.finish();
                return;
            default:
                DataPrivacyActivity dataPrivacyActivity3 = this.activity;
                Throwable th2 = (Throwable) t;
                int i3 = DataPrivacyActivity.CLASS_INIT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataPrivacyActivity3, "this$0");
                timber.log.Timber.e(th2, "Failed to retrieve user details");
                UiUtils.showErrorSnackbar(dataPrivacyActivity3, new ResponseException(th2));
                return;
        }
    }
}
