/*
 * Holds three view callbacks for the SHealth connect flow, chosen by variant. Variant 0 logs a
 * connection error and shows a dedicated failure for ConnectionFailureException. Variant 1 resets
 * the view's connection and ignores its item. Variant 2, or any other value, turns loading on.
 */
package app.ui;

import com.lorriro.feature.tracker.shealth.SHealthPresenter;
import com.lorriro.fit.shealth.ConnectionFailureException;
import io.reactivex.Notification;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class SHealthViewConsumer implements Consumer {
    // Selects which callback this instance runs
    public final int variant;
    public final SHealthPresenter.SHealthView view;

    public SHealthViewConsumer(SHealthPresenter.SHealthView view, int variant) {
        this.variant = variant;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        int variant = this.variant;
        if (variant == 0) {
            SHealthPresenter.SHealthView view = this.view;
            Throwable error = (Throwable) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
            // Other error types are only logged, with no change to the view.
            if (error instanceof
                    ConnectionFailureException) {
                view.showConnectionFailure(
                        (ConnectionFailureException) error
                );
            }
            Timber.e(
                    error,
                    "Error connecting to SHealth"
            );
        } else if (variant == 1) {
            SHealthPresenter.SHealthView view = this.view;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                    view,
                    "$view"
            );
            view.resetConnection();
        } else {
            SHealthPresenter.SHealthView view = this.view;
            Notification notification = (Notification) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
            // The notification kind is not checked, so next, error and complete events each set
            // loading on.
            view.setLoading(true);
        }
    }
}
