/*
 * Completion actions for the relation requests that RelationsBaseFragment starts, chosen by type.
 * Types 0, 2, 3 and 5 are passed as doFinally steps, so they hide the progress indicator after
 * success and after failure alike. Type 1 reports a sent follow request, type 4 an accepted
 * request, and any other type (6 in use) a rejected request. Each of these three then calls the
 * fragment's matching hook.
 */
package follow;

import com.allianz.wellness.R;

import app.ui.UiUtils;

public final class FollowActionRunnable implements io.reactivex.functions.Action {

    public final int type;

    public final RelationsBaseFragment fragment;

    public FollowActionRunnable(RelationsBaseFragment relationsBaseFragment, int i) {
        this.type = i;
        this.fragment = relationsBaseFragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                RelationsBaseFragment relationsBaseFragment = this.fragment;
                relationsBaseFragment.hideProgress();
                return;
            case 1:
                RelationsBaseFragment relationsBaseFragment2 = this.fragment;
                timber.log.Timber.d("Successfully followed user");
                // Following a user sends a request, so the snackbar uses the follow-request-sent
                // text before onFollowSucceeded runs.
                UiUtils.showSnackbar(relationsBaseFragment2, R.string.follow_request_sent);
                relationsBaseFragment2.onFollowSucceeded();
                return;
            case 2:
                RelationsBaseFragment relationsBaseFragment3 = this.fragment;
                relationsBaseFragment3.hideProgress();
                return;
            case 3:
                RelationsBaseFragment relationsBaseFragment4 = this.fragment;
                relationsBaseFragment4.hideProgress();
                return;
            case 4:
                RelationsBaseFragment relationsBaseFragment5 = this.fragment;
                timber.log.Timber.d("Successfully accepted follow request");
                // An acceptance shows a plain message instead of a snackbar, then the request hook
                // runs.
                UiUtils.showMessage(relationsBaseFragment5, relationsBaseFragment5.getString(R.string.follow_request_accepted));
                relationsBaseFragment5.onFollowRequestHandled();
                return;
            case 5:
                RelationsBaseFragment relationsBaseFragment6 = this.fragment;
                relationsBaseFragment6.hideProgress();
                return;
            default:
                RelationsBaseFragment relationsBaseFragment7 = this.fragment;
                timber.log.Timber.d("Successfully rejected follow request");
                // A rejection reuses the unfollow success text.
                UiUtils.showSnackbar(relationsBaseFragment7, R.string.unfollow_user_success);
                relationsBaseFragment7.onFollowRequestHandled();
                return;
        }
    }
}
