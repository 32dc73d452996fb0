/*
 * Carries the callbacks that drive an SHealth connection for a presenter and its view, chosen by
 * variant. Variant 0 receives the result of a connection check and, when connected, builds and
 * subscribes the connect chain, which ends in variant 2 on success and variant 3 on error. Variant
 * 1 handles a failed connection confirmation. The callbacks read and write the presenter's state:
 * connectionChecked, the connected and connection-time preferences, the error reporter and the
 * disposables container.
 */
package app.ui;

import app.accountsetup.PredicateFilter;
import app.challenge.ChallengeStepFunction;
import app.challenge.actions.ErrorReporter;
import com.lorriro.feature.tracker.shealth.SHealthPresenter;
import com.lorriro.rest.ResponseException;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class SHealthConnectConsumer implements Consumer {

    // Selects which callback this instance runs
    public final int variant;

    public final SHealthPresenter.SHealthView view;

    public final SHealthPresenter presenter;

    /**
     * This two-argument form always builds the variant-1 error callback; the other constructor
     * takes the presenter first.
     */
    public SHealthConnectConsumer(SHealthPresenter.SHealthView view, SHealthPresenter presenter) {
        this.variant = 1;
        this.view = view;
        this.presenter = presenter;
    }

    /**
     * Variant 0 is the check-result callback, 2 the success callback, and 3 or any other value the
     * permission-error callback.
     */
    public SHealthConnectConsumer(SHealthPresenter presenter, SHealthPresenter.SHealthView view, int variant) {
        this.variant = variant;
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.variant) {
            case 0: {
                SHealthPresenter presenter = this.presenter;
                SHealthPresenter.SHealthView view = this.view;
                Boolean isConnected = (Boolean) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                // Set before isConnected is read, so even a false result marks the check as done;
                // the default branch relies on this flag to decide whether to reset the
                // connection.
                presenter.connectionChecked = true;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(isConnected, "isConnected");
                if (isConnected.booleanValue()) {
                    Observable connection = view.connectFitness().subscribeOn(presenter.mainScheduler).observeOn(presenter.mainScheduler);
                    // Variant 2 of SHealthViewConsumer sets loading on for every notification of
                    // the connection stream.
                    SHealthViewConsumer loadingConsumer = new SHealthViewConsumer(view, 2);
                    Observable steps = connection.doOnEach(loadingConsumer).flatMap(new ChallengeStepFunction(presenter, view));
                    // Items the PredicateFilter rejects never reach enableTracker; the result and
                    // any error go to new variant-2 and variant-3 instances over the same
                    // presenter and view.
                    Disposable disposable = steps.filter(new PredicateFilter(view)).subscribeOn(presenter.backgroundScheduler).observeOn(presenter.backgroundScheduler).flatMap(granted -> presenter.enableTracker()).subscribeOn(presenter.mainScheduler).observeOn(presenter.mainScheduler)
                            .subscribe(new SHealthConnectConsumer(presenter, view, 2), new SHealthConnectConsumer(presenter, view, 3));
                    // Kept in the presenter's container so this subscription can be disposed along
                    // with its others.
                    presenter.disposables.add(disposable);
                    return;
                }
                // A false result ends here: no chain is built and loading is not touched.
                return;
            }
            case 1: {
                SHealthPresenter.SHealthView view = this.view;
                SHealthPresenter presenter = this.presenter;
                Throwable error = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                Timber.e(error, "Error confirming connection");
                // The view gets the error wrapped in ResponseException, while the raw error goes
                // to the presenter's reporter.
                view.showError(new ResponseException(error));
                ErrorReporter errorReporter = presenter.errorReporter;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(error, "it");
                errorReporter.report(error);
                return;
            }
            case 2: {
                SHealthPresenter presenter = this.presenter;
                SHealthPresenter.SHealthView view = this.view;
                Boolean isConnected = (Boolean) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                presenter.connectionChecked = true;
                Timber.i("Successfully connected to SHealth");
                presenter.connectedPreference.setConnected(true);
                // The connection time is saved only when none is stored, so a later reconnect
                // keeps the first timestamp.
                if (presenter.connectionTimePreference.getObject() == null) {
                    presenter.connectionTimePreference.saveObject(System.currentTimeMillis());
                }
                view.onConnected();
                return;
            }
            default: {
                SHealthPresenter presenter = this.presenter;
                SHealthPresenter.SHealthView view = this.view;
                Throwable error = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                Timber.e(error, "Error requesting permissions");
                ErrorReporter errorReporter = presenter.errorReporter;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(error, "it");
                errorReporter.report(error);
                // resetConnection only runs for an IllegalStateException after a check result has
                // arrived in this presenter.
                if (presenter.connectionChecked && (error instanceof IllegalStateException)) {
                    view.resetConnection();
                }
                // Loading is cleared for every error, before the message is chosen.
                view.setLoading(false);
                // IllegalStateException shows the not-initialised SHealth error; any other error
                // is shown wrapped in ResponseException.
                if (error instanceof IllegalStateException) {
                    view.showSHealthError(SHealthPresenter.SHealthError.SHEALTH_NOT_INITIALISED);
                    return;
                } else {
                    view.showError(new ResponseException(error));
                    return;
                }
            }
        }
    }
}
