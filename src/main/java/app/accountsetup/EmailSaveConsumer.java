/*
 * Writes an email value into the encrypted onboarding preferences, then tells the account-setup
 * view to show its continue step. A single consumer class serves both roles, chosen by kind. Both
 * roles reach the preferences through the presenter's configuration reference and both end with
 * showContinue.
 */
package app.accountsetup;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class EmailSaveConsumer implements Consumer {

    public final AccountSetupPresenter presenter;
    public final AccountSetupPresenter.AccountSetupView view;
    // 0 clears the stored eligibility email, otherwise the received email is stored.
    public final int kind;

    public EmailSaveConsumer(
            AccountSetupPresenter presenter, AccountSetupPresenter.AccountSetupView view, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.view = view;
    }

    /**
     * Writes are queued with apply, so showContinue runs without waiting for the preference to
     * reach disk.
     */
    @Override public final void accept(Object obj) {
        switch (kind) {
            // The emitted value is ignored here, and the key is set to an empty string rather than
            // removed.
            case 0:
                AccountSetupPresenter presenter = this.presenter;
                AccountSetupPresenter.AccountSetupView view = this.view;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                SharedPreferences.Editor editor =
                        presenter.getConfigurationReference().getOnboardingPreferences().getEncryptedPrefs().edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                editor.putString("key_eligibility_check_email", "");
                editor.apply();
                view.showContinue();
                return;
            default:
                AccountSetupPresenter presenter2 = this.presenter;
                AccountSetupPresenter.AccountSetupView view2 = this.view;
                // Any kind other than 0 lands here. The emitted value must be a String, or the
                // cast throws ClassCastException before anything is written.
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(presenter2, "this$0");
                Intrinsics.checkNotNullParameter(view2, "$view");
                SharedPreferences.Editor editor2 =
                        presenter2.getConfigurationReference().getOnboardingPreferences().getEncryptedPrefs().edit();
                Intrinsics.checkNotNullExpressionValue(editor2, "editor");
                editor2.putString("key_eligibility_check_email", str);
                editor2.apply();
                view2.showContinue();
        }
    }
}
