/*
 * Handles the result of the user profile update at the end of onboarding: callbackType 0 takes the
 * returned profile and closes the flow, 1 reports a failed update, and any other type shows a
 * Throwable's raw message.
 */
package app.onboarding2;

import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.me.UserProfile;
import com.lorriro.ui.onboarding.OnboardingActivity;

import logging.Logger;
import io.reactivex.functions.Consumer;

public final class ProfileUpdateConsumer implements Consumer<Object> {
    public final int callbackType;
    public final OnboardingActivity activity;

    @Override
    public final void accept(Object o) {
        switch (this.callbackType) {
            case 0 : {
                final OnboardingActivity onboardingActivity = this.activity;
                UserProfile profile = (UserProfile) o;
                Logger.info("Successfully updated user profile");
                // The profile goes to profileManager before the result is set; then the
                // tutorial_complete Firebase event is logged with no parameters and the activity
                // finishes.
                onboardingActivity.profileManager.saveProfile(profile);
                // -1 is Activity.RESULT_OK, telling the caller that onboarding finished.
                onboardingActivity.setResult(-1);
                onboardingActivity.getManagerAnalytics().get().getFirebaseAnalyticsWrapper().firebaseAnalytics.logEvent("tutorial_complete", null);
                onboardingActivity.finish();
                return;
            }
            case 1 : {
                final OnboardingActivity onboardingActivity = this.activity;
                Throwable error = (Throwable) o;
                Logger.error(error, "Failed to update user profile");
                // ResponseException turns the Throwable into the message shown to the user, unlike
                // the default branch, which shows getMessage() as it is.
                onboardingActivity.showError(new ResponseException(error).getErrorMessage());
                return;
            }
            default :
        }

        final OnboardingActivity onboardingActivity2 = this.activity;
        Throwable error = (Throwable) o;
        onboardingActivity2.showError(error.getMessage());
    }

    public ProfileUpdateConsumer(OnboardingActivity activity, int callbackType) {
        this.callbackType = callbackType;
        this.activity = activity;
    }
}
