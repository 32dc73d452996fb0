/*
 * Consumer for the splash presenter's reactive calls, with kind choosing among six reactions.
 * Kinds 0, 1, 3 and the default take a Throwable, kind 2 takes a UserProfile, and kind 4 ignores
 * its value. Failures are logged and then reported, shown on the view, or followed by moving to
 * the next screen. A fetched profile is saved and the splash timer is started.
 */
package app.onboarding;

import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.me.UserProfile;

import app.model.SessionManager;

public final class EntryPointCallbacks implements io.reactivex.functions.Consumer {
    public final int kind;
    public final SplashPresenter presenter;

    public EntryPointCallbacks(SplashPresenter splashPresenter, int i) {
        this.kind = i;
        this.presenter = splashPresenter;
    }

    @Override
    public final void accept(Object t) {
        switch (this.kind) {
            case 0:
                SplashPresenter splashPresenter = this.presenter;
                Throwable th = (Throwable) t;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splashPresenter, "this$0");
                timber.log.Timber.e(th, "EntryPointManager.performCheck failed with exception");
                // The original throwable becomes the cause of a new Exception whose message names
                // the start step, so the report keeps both.
                splashPresenter.getErrorReporter().report(new Exception("EntryPresenter.startPresenter ", th));
                return;
            case 1:
                SplashPresenter splashPresenter2 = this.presenter;
                Throwable th2 = (Throwable) t;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splashPresenter2, "this$0");
                timber.log.Timber.e(th2, "Error closing account");
                // A failed account close still logs the user out and moves on, so the splash never
                // waits on that call.
                splashPresenter2.getLoginManager().logout();
                splashPresenter2.navigateNext();
                return;
            case 2:
                SplashPresenter splashPresenter3 = this.presenter;
                UserProfile userProfile = (UserProfile) t;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splashPresenter3, "this$0");
                timber.log.Timber.d("Successfully retrieved user details");
                SessionManager sessionManager = splashPresenter3.getLoginManager();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(userProfile, "userProfile");
                sessionManager.saveProfile(userProfile);
                splashPresenter3.startSplashTimer();
                return;
            case 3:
                SplashPresenter splashPresenter4 = this.presenter;
                Throwable th3 = (Throwable) t;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splashPresenter4, "this$0");
                timber.log.Timber.e(th3, "Failed to retrieve user details");
                // The view field can be null, so each call is checked on its own. When the view is
                // set, the API error is shown first and then the app safety warning.
                SplashPresenter.SplashView t2 = (SplashPresenter.SplashView) splashPresenter4.view;
                if (t2 != null) {
                    t2.showApiError(new ResponseException(th3));
                }
                SplashPresenter.SplashView t3 = (SplashPresenter.SplashView) splashPresenter4.view;
                if (t3 != null) {
                    t3.showAppSafetyWarning();
                    return;
                }
                return;
            case 4:
                // The emitted value is not used; any emission just moves to the next screen.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.presenter, "this$0");
                this.presenter.navigateNext();
                return;
            default:
                SplashPresenter splashPresenter5 = this.presenter;
                Throwable th4 = (Throwable) t;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splashPresenter5, "this$0");
                // A failed minimum delay still leads to the next screen, so the splash does not
                // stall.
                timber.log.Timber.e(th4, "Error setting minimum delay");
                splashPresenter5.navigateNext();
                return;
        }
    }
}
