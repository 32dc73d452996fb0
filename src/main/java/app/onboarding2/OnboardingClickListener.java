/*
 * Handles clicks on onboarding step buttons, reading the step tag from the clicked view's tag to
 * find the matching fragment through the activity's navigator. Type 0 moves the flow on, and any
 * other type tells the step that it is being left.
 */
package app.onboarding2;

import android.view.View;

import com.lorriro.ui.onboarding.OnboardingActivity;

import onboarding.OnboardingStepFragment;

public final class OnboardingClickListener implements View.OnClickListener {
    public final int callbackType;
    public final OnboardingActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.callbackType) {
            case 0 : {
                OnboardingActivity onboardingActivity = this.activity;
                // The view's tag must be a String that names a step fragment; any other type
                // throws ClassCastException.
                String tag = (String) view.getTag();
                OnboardingStepFragment fragment = onboardingActivity.navigator.findFragment(tag);
                if (fragment != null) {
                    fragment.onStepCompleted();
                }
                // OnboardingNavigator.showFragment sets this flag while the estimated-date step is
                // showing. From that step, a click pops back to the previous step instead of
                // moving forward, and the flag is then cleared.
                if (onboardingActivity.estimatedDateShown) {
                    onboardingActivity.onBackPressed();
                    onboardingActivity.estimatedDateShown = false;
                } else {
                    onboardingActivity.navigator.navigateTo(tag);
                }
                return;
            }
            default :
        }

        OnboardingActivity onboardingActivity = this.activity;
        String tag = (String) view.getTag();
        OnboardingStepFragment fragment = onboardingActivity.navigator.findFragment(tag);
        if (fragment != null) {
            fragment.onLeave();
        }
    }

    public OnboardingClickListener(OnboardingActivity activity, int callbackType) {
        this.callbackType = callbackType;
        this.activity = activity;
    }
}
