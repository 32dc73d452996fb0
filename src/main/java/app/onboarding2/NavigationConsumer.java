package app.onboarding2;

import reactive.ValueConsumer;

/**
 * Location screen callback. Type 0 closes the screen and every other type shows retry. The emitted
 * value is ignored in both cases.
 */
public final class NavigationConsumer implements ValueConsumer {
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
        locationView.showRetry();
    }

    public NavigationConsumer(UserLocationPresenter.LocationView view, int callbackType) {
        this.callbackType = callbackType;
        this.view = view;
    }
}
