/*
 * Reacts to a navigation stream for the location step: callbackType 0 closes the view on any
 * emitted value, and every other type shows a retry option, ignoring the argument.
 */
package app.onboarding2;

import io.reactivex.functions.Consumer;

public final class NavigationConsumer implements Consumer<Object> {
    public final int callbackType;
    public final UserLocationPresenter.LocationView view;

    @Override
    public final void accept(Object o) {
        switch (this.callbackType) {
            case 0 : {
                UserLocationPresenter.LocationView locationView = this.view;
                locationView.finish();
                return;
            }
            default :
        }

        UserLocationPresenter.LocationView locationView = this.view;
        // The view is held directly and is not null-checked.
        locationView.showRetry();
    }

    public NavigationConsumer(UserLocationPresenter.LocationView view, int callbackType) {
        this.callbackType = callbackType;
        this.view = view;
    }
}
