/*
 * Confirm actions for the yes/no dialogs opened by RelationsBaseFragment.showConfirmDialog, chosen
 * by type. Each one reads the fragment's targetUserId, which the listener method set before it
 * opened the dialog. Types 0 and 1 both go through updateFollowState: type 0 cancels a pending
 * request and type 1 unfollows, and the flag only picks the success text. Type 2 is tied to the
 * "no" button. Any other type (3 in use) rejects an incoming request.
 */
package follow;

import api.ErrorResultFunction;
import api.UserService;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;

import io.reactivex.internal.operators.completable.CompletableDoFinally;
import io.reactivex.internal.operators.completable.CompletableResumeNext;

import app.metrics.DialogUtil;

public final class FollowDialogCallback implements DialogUtil.DialogCallback {

    public final int type;

    public final RelationsBaseFragment fragment;

    public FollowDialogCallback(RelationsBaseFragment relationsBaseFragment, int i) {
        this.type = i;
        this.fragment = relationsBaseFragment;
    }

    @Override
    public final void onConfirm() {
        switch (this.type) {
            case 0:
                RelationsBaseFragment relationsBaseFragment = this.fragment;
                relationsBaseFragment.showProgress();
                // true makes the success message read as a cancelled request. Progress is shown
                // here, and doOnSubscribe in updateFollowState shows it again when the call
                // starts.
                relationsBaseFragment.updateFollowState(relationsBaseFragment.targetUserId, true);
                relationsBaseFragment.trackEventWithLabel(EventCategory.SOCIAL, EventAction.RELATIONS_CANCEL_PENDING_FOLLOW_REQUEST, String.valueOf(relationsBaseFragment.targetUserId));
                return;
            case 1:
                RelationsBaseFragment relationsBaseFragment2 = this.fragment;
                // There is no showProgress call here; the doOnSubscribe step in updateFollowState
                // shows progress once the request starts.
                relationsBaseFragment2.updateFollowState(relationsBaseFragment2.targetUserId, false);
                relationsBaseFragment2.trackFollowAction(false, String.valueOf(relationsBaseFragment2.targetUserId));
                return;
            case 2:
                RelationsBaseFragment relationsBaseFragment3 = this.fragment;
                // Answering "no" only clears progress and lets the subclass reload; no request is
                // sent.
                relationsBaseFragment3.hideProgress();
                relationsBaseFragment3.onRelationsReloaded();
                return;
            default:
                RelationsBaseFragment relationsBaseFragment4 = this.fragment;
                io.reactivex.disposables.CompositeDisposable disposable = relationsBaseFragment4.getDisposable();
                UserService userService = relationsBaseFragment4.relationsRepository;
                long j = relationsBaseFragment4.targetUserId;
                // Errors from rejectRelation pass through ErrorResultFunction before they reach
                // the error consumer.
                io.reactivex.Completable errors = new CompletableResumeNext(userService.api.rejectRelation(j), new ErrorResultFunction(userService, 28));
                // The request runs on the injected subscribe scheduler and delivers on the observe
                // scheduler. Subscribing shows progress through FollowErrorConsumer type 4.
                io.reactivex.Completable subscribe = errors.subscribeOn(relationsBaseFragment4.subscribeScheduler).observeOn(relationsBaseFragment4.observeScheduler).doOnSubscribe(new FollowErrorConsumer(relationsBaseFragment4, 4));
                FollowActionRunnable follow = new FollowActionRunnable(relationsBaseFragment4, 5);
                // doFinally (type 5) hides progress on either outcome. Success (type 6) reports
                // the rejection, failure (type 5) shows the error, and the composite disposable
                // holds the subscription.
                disposable.add(new CompletableDoFinally(subscribe, follow).subscribe(new FollowActionRunnable(relationsBaseFragment4, 6), new FollowErrorConsumer(relationsBaseFragment4, 5)));
                // The tracking event is sent at once, before the request's outcome is known.
                relationsBaseFragment4.trackEventWithLabel(EventCategory.SOCIAL, EventAction.RELATIONS_IGNORE_FOLLOW_REQUEST, String.valueOf(relationsBaseFragment4.targetUserId));
                return;
        }
    }
}
