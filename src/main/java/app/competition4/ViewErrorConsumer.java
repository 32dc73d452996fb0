/*
 * Handles a failed reactive stream for a competition screen by logging a fixed error message and
 * giving the view a network error that wraps the received throwable.
 */
package app.competition4;

import timber.log.Timber;

import com.lorriro.rest.ResponseException;

import io.reactivex.functions.Consumer;

public final class ViewErrorConsumer implements Consumer {
    public final CompetitionPresenter.CompetitionView view;
    public final int kind;

    public ViewErrorConsumer(final CompetitionPresenter.CompetitionView competitionView, final int typeId) {
        super();
        this.kind = typeId;
        this.view = competitionView;
    }


    @Override
    public final void accept(final Object object) {
        // Both branches do the same work, so kind does not change the result. The received value
        // must be a Throwable, or the cast throws ClassCastException.
        switch(kind) {
            case 0: {
                CompetitionPresenter.CompetitionView competitionView = view;
                Throwable throwableRem = (Throwable) object;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(competitionView, "$view");
                Timber.e("Error");
                // The view gets a ResponseException built from the throwable, not the throwable
                // itself.
                competitionView.showNetworkError(new ResponseException(throwableRem));
                return;
            }
            default: {
                CompetitionPresenter.CompetitionView competitionView = view;
                Throwable throwableRem = (Throwable) object;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(competitionView, "$view");
                Timber.e("Error");
                competitionView.showNetworkError(new ResponseException(throwableRem));
                return;
            }
        }

    }


}
