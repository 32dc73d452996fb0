/*
 * Handles failures of data-point requests started by a LogDataFragment, with the pattern number
 * naming the request: 0 for an edit, 1 for a create, and any other value for a delete. The
 * branches differ only in their log message. Each one logs the Throwable, hides the fragment's
 * progress indicator and, when the fragment still has an activity, shows the error wrapped in a
 * ResponseException. LogDataFragment.submitDataPoint pairs patterns 0 and 1 with the
 * ActionSuccessRunnable of the same number.
 */
package app.hba1c;

import androidx.fragment.app.FragmentActivity;

import com.lorriro.rest.ResponseException;

import app.ui.UiUtils;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ActionErrorConsumer implements Consumer {
    public final int $pattern;
    public final LogDataFragment val$fragment;

    public ActionErrorConsumer(LogDataFragment fragment, int pattern) {
        this.$pattern = pattern;
        this.val$fragment = fragment;
    }

    @Override
    public void accept(Object p0) {
        switch (this.$pattern) {
            case 0: {
                LogDataFragment fragment = this.val$fragment;
                Throwable error = (Throwable) p0;
                Timber.e(error, "Failed to edit data point");
                fragment.hideProgress();
                // A detached fragment has no activity, so the message is dropped then, but
                // progress has already been hidden.
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    UiUtils.showErrorMessage(activity, new ResponseException(error));
                }
                return;
            }
            case 1: {
                LogDataFragment fragment = this.val$fragment;
                Throwable error = (Throwable) p0;
                Timber.e(error, "Failed to create data points");
                fragment.hideProgress();
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    UiUtils.showErrorMessage(activity, new ResponseException(error));
                }
                return;
            }
            default: {
                LogDataFragment fragment = this.val$fragment;
                Throwable error = (Throwable) p0;
                Timber.e(error, "Failed to delete data point");
                fragment.hideProgress();
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    UiUtils.showErrorMessage(activity, new ResponseException(error));
                }
                return;
            }
        }
    }
}
