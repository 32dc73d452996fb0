package follow;

import android.content.Intent;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import api.ErrorResultFunction;
import api.UserService;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.rest.model.relations.UserRelationsInfo;

import app.base3.BaseToolbarActivity;
import app.metrics.DialogButtonListener;
import app.metrics.DialogUtil;
import app.model.SessionManager;
import app.relations.RelationsAdapter;
import ik.p_2;

import io.reactivex.internal.operators.completable.CompletableDoFinally;
import io.reactivex.internal.operators.completable.CompletableResumeNext;

/**
 * Every relation action first stores its user ID in targetUserId. Confirm dialogs read that field
 * only when a button is pressed.
 */
public abstract class RelationsBaseFragment extends BaseToolbarActivity implements RelationsAdapter.RelationsListener {

    public p_2 subscribeScheduler;
    public long targetUserId;

    public UserRelationsInfo relationsInfo;

    public SessionManager session;

    public UserService relationsRepository;

    public p_2 observeScheduler;

    public abstract void onFollowSucceeded();

    public abstract void onUnfollowSucceeded();

    @Override
    public void onAcceptRequest(long j) {
        this.targetUserId = j;
        lk.a_2 compositeDisposable = getDisposable();
        UserService userService = this.relationsRepository;
        long j2 = this.targetUserId;
        // The request error is replaced through ErrorResultFunction, and the code passed with it
        // differs per endpoint. FollowErrorConsumer 2 shows progress, and FollowActionRunnable 3
        // hides it after success, error or disposal.
        ik.a_2 errors = new CompletableResumeNext(userService.api.acceptFollowRequest(j2), new ErrorResultFunction(userService, 17));
        ik.a_2 subscribe = errors.m(this.subscribeScheduler).h(this.observeScheduler).g(new FollowErrorConsumer(this, 2));
        FollowActionRunnable follow = new FollowActionRunnable(this, 3);
        compositeDisposable.b(new CompletableDoFinally(subscribe, follow).k(new FollowActionRunnable(this, 4), new FollowErrorConsumer(this, 3)));
        trackEventWithLabel(EventCategory.SOCIAL, EventAction.RELATIONS_ACCEPT_FOLLOW_REQUEST, String.valueOf(j));
    }

    @Override
    public void onCancelRequest(long j) {
        this.targetUserId = j;
        // Cancel, reject and unfollow only ask first. The request runs from the
        // FollowDialogCallback given to the yes button.
        showConfirmDialog(getString(R.string.dialog_cancel_request_message), new FollowDialogCallback(this, 0));
    }

    @Override
    public void onFollow(long j) {
        this.targetUserId = j;
        // onFollow shows progress itself, so its chain has no progress consumer, unlike the
        // others.
        showProgress();
        lk.a_2 compositeDisposable = getDisposable();
        UserService userService = this.relationsRepository;
        long j2 = this.targetUserId;
        ik.a_2 errors = new CompletableResumeNext(userService.api.requestConnectWithUser(j2), new ErrorResultFunction(userService, 15));
        ik.a_2 subscribe = errors.m(this.subscribeScheduler).h(this.observeScheduler);
        FollowActionRunnable follow = new FollowActionRunnable(this, 0);
        // FollowErrorConsumer 0 turns every failure into the private-profile message.
        compositeDisposable.b(new CompletableDoFinally(subscribe, follow).k(new FollowActionRunnable(this, 1), new FollowErrorConsumer(this, 0)));
        trackFollowAction(true, String.valueOf(this.targetUserId));
    }

    @Override
    public void onRejectRequest(long j) {
        this.targetUserId = j;
        showConfirmDialog(getString(R.string.dialog_reject_follow_request_message), new FollowDialogCallback(this, 3));
    }

    @Override
    public void onRelationsChanged(UserRelationsInfo.Category category, String str) {
    }

    @Override
    public void onUnfollow(long j) {
        this.targetUserId = j;
        showConfirmDialog(getString(R.string.dialog_unfollow_user_message), new FollowDialogCallback(this, 1));
    }

    public final void updateFollowState(long j, boolean z) {
        lk.a_2 compositeDisposable = getDisposable();
        UserService userService = this.relationsRepository;
        ik.a_2 errors = new CompletableResumeNext(userService.api.validateUserToConnectWithState(j), new ErrorResultFunction(userService, 25));
        ik.a_2 subscribe = errors.m(this.subscribeScheduler).h(this.observeScheduler).g(new FollowErrorConsumer(this, 1));
        FollowActionRunnable follow = new FollowActionRunnable(this, 2);
        // j is passed on rather than targetUserId, so the success and failure steps report the ID
        // this call was made with. z picks the success text.
        compositeDisposable.b(new CompletableDoFinally(subscribe, follow).k(new UnfollowActionRunnable(this, j, z), new UnfollowErrorConsumer(this, j)));
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // For request code 777, only result code 1 counts as a handled request. Other results for
        // 777 are dropped without calling super.
        if (i == 777) {
            if (i2 == 1) {
                onFollowRequestHandled();
            }
        } else {
            super.onActivityResult(i, i2, intent);
        }
    }

    public void onFollowRequestHandled() {
    }

    public void onRelationsReloaded() {
    }

    @Override
    public void setupLayout() {
        super.setupLayout();
        // Takes relationsInfo from the model manager after the base layout setup has run.
        this.relationsInfo = getModelManager().relationsInfo;
    }

    // Non-cancelable yes/no dialog; "no" hides the progress and reloads relations
    public final void showConfirmDialog(String str, DialogUtil.DialogCallback dialogCallback) {
        String string = getString(R.string.yes);
        String string2 = getString(R.string.no);
        FollowDialogCallback followDialogCallback = new FollowDialogCallback(this, 2);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertController.AlertParams params = builder.a;
        params.m = false;
        // A null text leaves that part of the dialog unset; a null button label drops that button.
        if (str != null) {
            params.f = str;
        }
        if (string != null) {
            DialogButtonListener dialogButtonListener = new DialogButtonListener(dialogCallback, 1);
            params.g = string;
            params.h = dialogButtonListener;
        }
        if (string2 != null) {
            DialogButtonListener dialogButtonListener2 = new DialogButtonListener(followDialogCallback, 2);
            params.i = string2;
            params.j = dialogButtonListener2;
        }
        builder.i();
    }

    public abstract void trackFollowAction(boolean z, String str);
}
