/*
 * One Consumer class handles both results of a progress-detail request, selected by the type given
 * at construction. Type 0 takes a Progress, stores it on the presenter and shows it. Any other
 * type takes a Throwable, logs it and shows it as an error. Both paths require the presenter's
 * view to be a non-null ProgressView.
 */
package jalveza;

import app.base3.BasePresenter;
import app.base3.BaseView;
import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.dashboard.Progress;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ProgressDetailCallback implements Consumer {
    /**
     * 0 selects the success path and any other value selects the error path, so the value given to
     * accept must have the matching type.
     */
    public final int type;
    public final ProgressPresenter presenter;

    public ProgressDetailCallback(ProgressPresenter presenter, int type)
    {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object value)
    {
        switch (type) {
        case 0: {
            ProgressPresenter presenter = this.presenter;
            Progress progress = (Progress) value;
            Timber.d("Successfully retrieved progress detail");
            kotlin.jvm.internal.Intrinsics.checkNotNull(progress);
            // The result is kept on the presenter as well as being passed to the view.
            presenter.progress = progress;
            BaseView view = presenter.view;
            kotlin.jvm.internal.Intrinsics.checkNotNull(view);
            ((ProgressView) view).showProgress(progress);
            return;
        }
        default: {
            BasePresenter presenter = this.presenter;
            Throwable error = (Throwable) value;
            Timber.e(error, "Failed to retrieve progress detail");
            BaseView view = (BaseView) presenter.view;
            kotlin.jvm.internal.Intrinsics.checkNotNull(view);
            ((ProgressView) view).showError3(new ResponseException(error));
            return;
        }
        }
    }
}
