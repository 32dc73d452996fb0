/*
 * Callback for the splash fragment that serves two roles. As a dialog confirm handler, kind 0
 * closes the host activity and other kinds show the app safety warning again. As a logout
 * listener, it restarts the entry point screen.
 */
package app.onboarding;

import com.lorriro.ui.init.EntryPointActivity;
import com.lorriro.ui.init.SplashFragment;

import app.metrics.DialogUtil;
import app.model.SignOutManager;

public final class SplashCallbacks implements DialogUtil.DialogCallback, SignOutManager.LogoutListener {
    public final int kind;
    public final SplashFragment fragment;

    @Override
    public void onConfirm() {
        switch (this.kind) {
            case 0:
                SplashFragment splashFragment = this.fragment;
                int i = SplashFragment.CLASS_INIT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splashFragment, "this$0");
                splashFragment.requireActivity().finish();
                return;
            default:
                SplashFragment splashFragment2 = this.fragment;
                int i2 = SplashFragment.CLASS_INIT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splashFragment2, "this$0");
                splashFragment2.showAppSafetyWarning();
                return;
        }
    }

    public SplashCallbacks(SplashFragment splashFragment, int i) {
        this.kind = i;
        this.fragment = splashFragment;
    }

    /**
     * kind is not read here, so every instance reacts to logout the same way.
     */
    @Override
    public void onLoggedOut() {
        SplashFragment splashFragment = this.fragment;
        int i = SplashFragment.CLASS_INIT;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splashFragment, "this$0");
        // requireActivity throws when the fragment has no activity, so the null check skips the
        // restart if the fragment is detached by then. The new screen starts before the current
        // activity finishes.
        if (splashFragment.getActivity() != null) {
            splashFragment.requireActivity().startActivity(EntryPointActivity.Companion.newIntent(splashFragment.requireContext(), false));
            splashFragment.requireActivity().finish();
        }
    }
}
