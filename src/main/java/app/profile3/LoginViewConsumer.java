/*
 * Performs one update on the content view for each emitted value, picked by the classId fixed at
 * construction. Branches 0 and 4 treat the value as a Throwable and log it first. Branch 0 then
 * shows the Facebook merge error. Branch 4 shows the email reset error and turns refreshing off.
 * The other branches ignore the emitted value and make one view call each.
 */
package app.profile3;

import com.lorriro.feature.ssoremoval.loginchoices.FacebookLoginCancelled;
import logging.Logger;

/**
 * classId selects one of seven view actions. Every value above 5 calls navigateHome.
 */
public final class LoginViewConsumer implements io.reactivex.functions.Consumer {

    public final int classId;
    public final ContentPresenter.ContentView view;

    public LoginViewConsumer(ContentPresenter.ContentView view, int classId) {
        this.classId = classId;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        int classId = this.classId;
        ContentPresenter.ContentView view = this.view;
        switch (classId) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                Throwable error = (Throwable) obj;
                Logger.d(error);
                // A cancelled Facebook login is logged but shows no error to the user.
                if (!(error instanceof FacebookLoginCancelled)) {
                    view.showFacebookMergeError();
                    return;
                }
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                view.showFacebookMergeSuccess();
                return;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                view.finish();
                return;
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                view.setRefreshing(true);
                return;
            case 4:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                Throwable requestError = (Throwable) obj;
                Logger.d(requestError);
                // Refreshing is turned off after the error message, so the indicator that branch 3
                // turns on does not stay visible after a failed request.
                view.showEmailResetError();
                view.setRefreshing(false);
                return;
            case 5:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                view.showEmailResetSuccess();
                return;
            // Negative classIds land here as well as every value above 5.
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                view.navigateHome();
                return;
        }
    }
}
