/*
 * Consumer for the terms and conditions screen's reactive calls, with kind picking the reaction: 0
 * handles a failed accept, 1 a fetched user profile, and any other value a failed profile fetch.
 * Each failure is logged and shown as a snackbar built from a ResponseException around the
 * throwable.
 */
package app.onboarding;

import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.me.UserProfile;
import com.lorriro.ui.init.TAndCsActivity;

import app.model.SessionManager;
import app.ui.UiUtils;

public final class TAndCsCallbacks implements io.reactivex.functions.Consumer {
    public final int kind;
    public final TAndCsActivity activity;

    public TAndCsCallbacks(TAndCsActivity tAndCsActivity, int i) {
        this.kind = i;
        this.activity = tAndCsActivity;
    }

    @Override
    public final void accept(Object t) {
        // Only kind 1 may receive a UserProfile; every other kind casts its argument to Throwable
        // and throws ClassCastException on anything else.
        switch (this.kind) {
            case 0:
                TAndCsActivity tAndCsActivity = this.activity;
                Throwable th = (Throwable) t;
                int i = TAndCsActivity.CLASS_INIT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tAndCsActivity, "this$0");
                timber.log.Timber.e(th, "Failed to accept terms and conditions");
                UiUtils.showErrorSnackbar(tAndCsActivity, new ResponseException(th));
                return;
            case 1:
                TAndCsActivity tAndCsActivity2 = this.activity;
                UserProfile userProfile = (UserProfile) t;
                int i2 = TAndCsActivity.CLASS_INIT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tAndCsActivity2, "this$0");
                timber.log.Timber.d("Successfully retrieved user details");
                // The fetched profile goes into the session manager first, and then the activity
                // ends with result -1, which is Activity.RESULT_OK, for whoever started it.
                SessionManager sessionManager = tAndCsActivity2.getSessionManager();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(userProfile, "userProfile");
                sessionManager.saveProfile(userProfile);
                tAndCsActivity2.setResult(-1);
                tAndCsActivity2.finish();
                return;
            // Any kind other than 0 or 1 lands here, including 2.
            default:
                TAndCsActivity tAndCsActivity3 = this.activity;
                Throwable th2 = (Throwable) t;
                int i3 = TAndCsActivity.CLASS_INIT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tAndCsActivity3, "this$0");
                timber.log.Timber.e(th2, "Failed to retrieve user details");
                UiUtils.showErrorSnackbar(tAndCsActivity3, new ResponseException(th2));
                return;
        }
    }
}
