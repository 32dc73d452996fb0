/*
 * Confirms leaving onboarding from a dialog: both variants set RESULT_CANCELED and finish the
 * activity, and callbackType 0 first clears the answers gathered so far.
 */
package app.onboarding2;

import app.metrics.DialogUtil;

import com.lorriro.ui.onboarding.OnboardingActivity;

public final class OnboardingCancelAction implements DialogUtil.DialogCallback {
    public final int callbackType;
    public final OnboardingActivity activity;

    @Override
    public final void onConfirm() {
        switch (this.callbackType) {
            case 0 :
                OnboardingActivity onboardingActivity = this.activity;
                // Clearing runs before the result is set and the activity finishes.
                onboardingActivity.clearOnboardingData();
                onboardingActivity.setResult(OnboardingActivity.RESULT_CANCELED);
                onboardingActivity.finish();
                return;
            default :
        }

        // Any type other than 0 leaves the stored onboarding data untouched.
        OnboardingActivity onboardingActivity2 = this.activity;
        onboardingActivity2.setResult(OnboardingActivity.RESULT_CANCELED);
        onboardingActivity2.finish();
    }

    public OnboardingCancelAction(OnboardingActivity activity, int callbackType) {
        this.callbackType = callbackType;
        this.activity = activity;
    }
}
