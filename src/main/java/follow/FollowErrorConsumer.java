/*
 * Error and subscribe callbacks for RelationsBaseFragment's relation requests, chosen by type.
 * Types 1, 2 and 4 ignore their payload and show the progress indicator, because they serve as
 * doOnSubscribe steps. Types 0, 3 and 5 receive the Throwable of a failed follow, accept or
 * reject, log it and show it to the user. Only a failed accept also calls onFollowRequestHandled.
 */
package follow;

import com.allianz.wellness.R;
import com.lorriro.rest.ResponseException;

import app.ui.UiUtils;
import io.reactivex.functions.Consumer;

public final class FollowErrorConsumer implements Consumer {

    public final int type;

    public final RelationsBaseFragment fragment;

    public FollowErrorConsumer(RelationsBaseFragment relationsBaseFragment, int i) {
        this.type = i;
        this.fragment = relationsBaseFragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                RelationsBaseFragment relationsBaseFragment = this.fragment;
                Throwable th = (Throwable) obj;
                timber.log.Timber.e(th, "Failed to follow user", new Object[0]);
                // A refusal by the server (403) means the profile can't be followed; any other
                // failure shows the error that occurred.
                Throwable cause = th.getCause() != null ? th.getCause() : th;
                // The cause is checked before the throwable itself. So an HttpException with code
                // 403 wrapped inside another exception still reaches the private-profile message,
                // while a 404 falls to the error snackbar.
                if (cause instanceof retrofit2.HttpException && ((retrofit2.HttpException) cause).code() == 403) {
                    UiUtils.showMessage(relationsBaseFragment, relationsBaseFragment.getString(R.string.profile_is_private));
                } else {
                    UiUtils.showErrorSnackbar(relationsBaseFragment, new ResponseException(th));
                }
                return;
            case 1:
                RelationsBaseFragment relationsBaseFragment2 = this.fragment;
                relationsBaseFragment2.showProgress();
                return;
            case 2:
                RelationsBaseFragment relationsBaseFragment3 = this.fragment;
                relationsBaseFragment3.showProgress();
                return;
            case 3:
                RelationsBaseFragment relationsBaseFragment4 = this.fragment;
                Throwable th2 = (Throwable) obj;
                timber.log.Timber.e(th2, "Error accepting follow request", new Object[0]);
                UiUtils.showErrorSnackbar(relationsBaseFragment4, new ResponseException(th2));
                // Unlike a failed rejection, a failed accept still runs the request hook.
                relationsBaseFragment4.onFollowRequestHandled();
                return;
            case 4:
                RelationsBaseFragment relationsBaseFragment5 = this.fragment;
                relationsBaseFragment5.showProgress();
                return;
            // Type 5, a failed rejection: the error is only logged and shown.
            default:
                RelationsBaseFragment relationsBaseFragment6 = this.fragment;
                Throwable th3 = (Throwable) obj;
                timber.log.Timber.e(th3, "Error rejecting follow request", new Object[0]);
                UiUtils.showErrorSnackbar(relationsBaseFragment6, new ResponseException(th3));
                return;
        }
    }
}
