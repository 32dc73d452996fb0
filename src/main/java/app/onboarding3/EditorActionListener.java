/*
 * Handles the keyboard's editor action for four screens, one per constructor, with the target's
 * type fixing the branch: 0 login, 1 manual data input, 2 onboarding step and 3 comment view. The
 * first three act on the done action (EditorInfo.IME_ACTION_DONE, 6) and still return false, so
 * the default handling, such as closing the keyboard, runs too. The comment view acts on send
 * (IME_ACTION_SEND, 4) and returns true to consume it.
 */
package app.onboarding3;

import android.view.KeyEvent;
import android.widget.TextView;

import app.hba1c.LogDataFragment;
import app.hba1c.ManualAddInputFragment;
import kotlin.jvm.internal.Intrinsics;
import onboarding.OnboardingStepFragment;

import com.lorriro.ui.account.fragments.MimedorLoginFragment;
import com.lorriro.ui.calleno.activities.CommentViewActivity;

import java.util.Objects;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int type;
    public final Object target;

    public EditorActionListener(MimedorLoginFragment mimedorLoginFragment) {
        this.type = 0;
        this.target = mimedorLoginFragment;
    }

    public EditorActionListener(OnboardingStepFragment onboardingStepFragment) {
        this.type = 2;
        this.target = onboardingStepFragment;
    }

    public EditorActionListener(ManualAddInputFragment manualAddInputFragment) {
        this.type = 1;
        this.target = manualAddInputFragment;
    }

    public EditorActionListener(CommentViewActivity commentViewActivity) {
        this.type = 3;
        this.target = commentViewActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Each branch first checks its target for null and throws if it is missing, before looking
        // at the action.
        switch (this.type) {
            case 0:
                MimedorLoginFragment mimedorLoginFragment = (MimedorLoginFragment) this.target;
                int i2 = MimedorLoginFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(mimedorLoginFragment, "this$0");
                // Any action other than done is passed through untouched.
                if (i != 6) {
                    return false;
                }
                mimedorLoginFragment.attemptLogin();
                return false;
            case 1:
                LogDataFragment logDataFragment = (ManualAddInputFragment) this.target;
                int i3 = ManualAddInputFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(logDataFragment, "this$0");
                if (i != 6) {
                    return false;
                }
                logDataFragment.submitDataPoint();
                return false;
            case 2:
                OnboardingStepFragment onboardingStepFragment = (OnboardingStepFragment) this.target;
                int i4 = OnboardingStepFragment.DEFAULT_FLAG;
                Objects.requireNonNull(onboardingStepFragment);
                if (i != 6) {
                    return false;
                }
                // The current step tag is updated before onStepAnswered runs, so anything it
                // triggers sees this step as current.
                onboardingStepFragment.activity.currentStepTag = onboardingStepFragment.getStepTag();
                // The step is answered as its continue button answers it, with no check here.
                onboardingStepFragment.activity.stepListener.onStepAnswered(onboardingStepFragment.getStepTag());
                return false;
            default:
                CommentViewActivity commentViewActivity = (CommentViewActivity) this.target;
                int i5 = CommentViewActivity.DEFAULT_FLAG;
                Objects.requireNonNull(commentViewActivity);
                // Returning true marks the send action as consumed, so no further handling of it
                // follows.
                if (i == 4) {
                    commentViewActivity.dispatchSendEvent();
                    return true;
                }
                return false;
        }
    }
}
