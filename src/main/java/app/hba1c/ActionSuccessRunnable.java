/*
 * Completes data-point requests for a LogDataFragment, using the same numbers as
 * ActionErrorConsumer: 0 for an edit, 1 for a create, and any other value for a delete. Each
 * branch logs success and finishes the fragment with a result, passing CLICK_SAVE for an edit or
 * create and CLICK_DELETE for a delete.
 */
package app.hba1c;

import com.lorriro.analytics.enums.EventAction;

import io.reactivex.functions.Action;
import timber.log.Timber;

public final class ActionSuccessRunnable implements Action {
    public final int $pattern;
    public final LogDataFragment val$fragment;

    public ActionSuccessRunnable(LogDataFragment fragment, int pattern) {
        this.$pattern = pattern;
        this.val$fragment = fragment;
    }

    @Override
    public void run() {
        switch (this.$pattern) {
            case 0:
                Timber.d("Edit data point success");
                this.val$fragment.finishWithResult(EventAction.CLICK_SAVE);
                return;
            case 1:
                Timber.d("Create data points success");
                this.val$fragment.finishWithResult(EventAction.CLICK_SAVE);
                return;
            default:
                Timber.d("Delete data point success");
                this.val$fragment.finishWithResult(EventAction.CLICK_DELETE);
                return;
        }
    }
}
