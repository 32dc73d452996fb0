/*
 * Performs one fixed account-setup view action per emitted item, selected by kind. This lets an Rx
 * chain hide the view, switch to login, disable the button, turn loading on, or stop loading and
 * report an error. Only the default kind reads the emitted value; the others act the same whatever
 * arrives.
 */
package app.accountsetup;

import com.lorriro.configuration.enums.AccountType;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class ViewActionConsumer implements Consumer {

    public final AccountSetupPresenter.AccountSetupView view;
    // Selects which view action accept performs.
    public final int kind;

    public ViewActionConsumer(AccountSetupPresenter.AccountSetupView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override public final void accept(Object obj) {
        switch (kind) {
            case 0:
                AccountSetupPresenter.AccountSetupView view = this.view;
                // The emitted value is cast to String but not otherwise used, so a non-String item
                // throws here.
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(view, "$view");
                view.setVisible(false);
                return;
            case 1:
                AccountSetupPresenter.AccountSetupView view2 = this.view;
                Intrinsics.checkNotNullParameter(view2, "$view");
                view2.showAccountType(AccountType.LOGIN);
                return;
            case 2:
                AccountSetupPresenter.AccountSetupView view3 = this.view;
                Intrinsics.checkNotNullParameter(view3, "$view");
                view3.setButtonEnabled(false);
                return;
            case 3:
                AccountSetupPresenter.AccountSetupView view4 = this.view;
                Intrinsics.checkNotNullParameter(view4, "$view");
                view4.setLoading(true);
                return;
            // Any kind other than 0 to 3 treats the item as a Throwable: it stops loading and
            // shows the error's message, or an empty string when the throwable carries none.
            default:
                AccountSetupPresenter.AccountSetupView view5 = this.view;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(view5, "$view");
                view5.setLoading(false);
                String message = th.getMessage();
                if (message == null) {
                    message = "";
                }
                view5.showMessage(message);
        }
    }
}
