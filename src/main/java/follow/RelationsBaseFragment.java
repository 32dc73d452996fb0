/*
 * Base screen for relation lists. It turns the adapter's follow, unfollow, accept, cancel and
 * reject events into REST calls. Each event first stores the user's id in targetUserId. Follow and
 * accept start their request at once. Cancel, reject and unfollow first ask for confirmation, and
 * the FollowDialogCallback of the matching type then starts the request. Every request runs on
 * subscribeScheduler, delivers on observeScheduler, routes errors through ErrorResultFunction,
 * hides progress in a doFinally step and is kept in the composite disposable. Outcomes reach
 * subclasses through the abstract hooks and the empty overridable ones.
 */
package follow;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import api.ErrorResultFunction;
import api.UserService;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.rest.model.relations.UserRelationsInfo;

import api.SchedulerProvider;
import app.base3.BaseToolbarActivity;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import dagger.internal.DoubleCheck;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.metrics.DialogButtonListener;
import app.metrics.DialogUtil;
import app.model.SessionManager;
import app.relations.RelationsAdapter;
import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.internal.operators.completable.CompletableDoFinally;
import io.reactivex.internal.operators.completable.CompletableResumeNext;

public abstract class RelationsBaseFragment extends BaseToolbarActivity implements RelationsAdapter.RelationsListener {

    /**
     * The scheduler requests subscribe on; injectComponent sets it from SchedulerProvider.
     */
    public Scheduler subscribeScheduler;
    /**
     * The user the current action is about. Each listener method sets it, and the
     * FollowDialogCallback confirm actions read it after the user answers.
     */
    public long targetUserId;

    /**
     * Shortcut to the model manager's relation info, assigned in setupLayout.
     */
    public UserRelationsInfo relationsInfo;

    public SessionManager session;

    public UserService relationsRepository;

    /**
     * Main-thread scheduler; all result and error callbacks run on it, so they can touch the UI.
     */
    public Scheduler observeScheduler;

    /** The session, the user service and the schedulers the relation requests run on. */
    @Override
    public void injectComponent(AppComponent component) {
        // The cast requires the concrete component; any other AppComponent throws
        // ClassCastException.
        AppComponentImpl appComponent = (AppComponentImpl) component;
        setModelManager(appComponent.infoStoreProvider.get());
        setManagerAnalytics(DoubleCheck.lazy(appComponent.managerAnalyticsProvider));
        setLoginManager(appComponent.sessionManager());
        // session copies the login manager set on the line before, so this has to come after
        // setLoginManager.
        session = getLoginManager();
        relationsRepository = appComponent.userServiceProvider.get();
        subscribeScheduler = SchedulerProvider.provideInstance();
        observeScheduler = AndroidSchedulers.mainThread();
    }

    /**
     * Called by FollowActionRunnable type 1 once a follow request has been sent.
     */
    public abstract void onFollowSucceeded();

    /**
     * Called by UnfollowActionRunnable after an unfollow or a request cancellation succeeds.
     */
    public abstract void onUnfollowSucceeded();

    @Override
    public void onAcceptRequest(long j) {
        this.targetUserId = j;
        CompositeDisposable compositeDisposable = getDisposable();
        UserService userService = this.relationsRepository;
        long j2 = this.targetUserId;
        Completable errors = new CompletableResumeNext(userService.api.confirmRelation(j2), new ErrorResultFunction(userService, 17));
        // doOnSubscribe type 2 shows progress; doFinally type 3 hides it after either outcome.
        Completable subscribe = errors.subscribeOn(this.subscribeScheduler).observeOn(this.observeScheduler).doOnSubscribe(new FollowErrorConsumer(this, 2));
        FollowActionRunnable follow = new FollowActionRunnable(this, 3);
        // Success (type 4) and failure (type 3) both end by calling onFollowRequestHandled.
        compositeDisposable.add(new CompletableDoFinally(subscribe, follow).subscribe(new FollowActionRunnable(this, 4), new FollowErrorConsumer(this, 3)));
        // Tracked at once with the user id as the label, whatever the request's outcome.
        trackEventWithLabel(EventCategory.SOCIAL, EventAction.RELATIONS_ACCEPT_FOLLOW_REQUEST, String.valueOf(j));
    }

    @Override
    public void onCancelRequest(long j) {
        this.targetUserId = j;
        // Cancelling waits for the user's "yes"; FollowDialogCallback type 0 then runs
        // updateFollowState with true.
        showConfirmDialog(getString(R.string.dialog_cancel_request_message), new FollowDialogCallback(this, 0));
    }

    @Override
    public void onFollow(long j) {
        this.targetUserId = j;
        // Progress is shown directly here, because this chain has no doOnSubscribe step.
        showProgress();
        CompositeDisposable compositeDisposable = getDisposable();
        UserService userService = this.relationsRepository;
        long j2 = this.targetUserId;
        Completable errors = new CompletableResumeNext(userService.api.followUser(j2), new ErrorResultFunction(userService, 15));
        Completable subscribe = errors.subscribeOn(this.subscribeScheduler).observeOn(this.observeScheduler);
        FollowActionRunnable follow = new FollowActionRunnable(this, 0);
        // FollowErrorConsumer 0 turns a refusal (403) into the private-profile message.
        compositeDisposable.add(new CompletableDoFinally(subscribe, follow).subscribe(new FollowActionRunnable(this, 1), new FollowErrorConsumer(this, 0)));
        trackFollowAction(true, String.valueOf(this.targetUserId));
    }

    @Override
    public void onRejectRequest(long j) {
        this.targetUserId = j;
        // Rejecting waits for confirmation; FollowDialogCallback type 3 sends rejectRelation.
        showConfirmDialog(getString(R.string.dialog_reject_follow_request_message), new FollowDialogCallback(this, 3));
    }

    @Override
    public void onRelationsChanged(UserRelationsInfo.Category category, String str) {
    }

    @Override
    public void onUnfollow(long j) {
        this.targetUserId = j;
        // Unfollowing waits for confirmation; FollowDialogCallback type 1 runs updateFollowState
        // with false.
        showConfirmDialog(getString(R.string.dialog_unfollow_user_message), new FollowDialogCallback(this, 1));
    }

    /**
     * Shared by unfollow and cancel-request, both of which call unfollowUser; z only picks the
     * success text and is true for a cancelled request. The id is captured by the success and
     * error consumers, so they do not read targetUserId later.
     */
    public final void updateFollowState(long j, boolean z) {
        CompositeDisposable compositeDisposable = getDisposable();
        UserService userService = this.relationsRepository;
        Completable errors = new CompletableResumeNext(userService.api.unfollowUser(j), new ErrorResultFunction(userService, 25));
        Completable subscribe = errors.subscribeOn(this.subscribeScheduler).observeOn(this.observeScheduler).doOnSubscribe(new FollowErrorConsumer(this, 1));
        FollowActionRunnable follow = new FollowActionRunnable(this, 2);
        // Success and error use the RelationsBaseFragment constructors, which give type 0 in both
        // consumers.
        compositeDisposable.add(new CompletableDoFinally(subscribe, follow).subscribe(new UnfollowActionRunnable(this, j, z), new UnfollowErrorConsumer(this, j)));
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Only request code 777 is handled here, and only a result code of 1 runs the request
        // hook. Every other request code goes to the superclass.
        if (i == 777) {
            if (i2 == 1) {
                onFollowRequestHandled();
            }
        } else {
            super.onActivityResult(i, i2, intent);
        }
    }

    /**
     * No-op by default; subclasses override it to react once a follow request is accepted,
     * rejected or has failed to be accepted.
     */
    public void onFollowRequestHandled() {
    }

    /**
     * No-op by default; runs when the user answers "no" in a confirmation dialog.
     */
    public void onRelationsReloaded() {
    }

    @Override
    public void setupLayout() {
        super.setupLayout();
        // Assigned after the superclass has set up the layout, so relationsInfo is null until
        // then.
        this.relationsInfo = getModelManager().userRelationsInfo;
    }

    // Non-cancelable yes/no dialog; "no" hides the progress and reloads relations
    public final void showConfirmDialog(String str, DialogUtil.DialogCallback dialogCallback) {
        String string = getString(R.string.yes);
        String string2 = getString(R.string.no);
        // The "no" button always runs FollowDialogCallback type 2, which hides progress and calls
        // onRelationsReloaded.
        FollowDialogCallback followDialogCallback = new FollowDialogCallback(this, 2);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back presses and taps outside the dialog do not close it, so it ends only through one of
        // its buttons.
        builder.setCancelable(false);
        if (str != null) {
            builder.setMessage(str);
        }
        if (string != null) {
            DialogButtonListener dialogButtonListener = new DialogButtonListener(dialogCallback, 1);
            builder.setPositiveButton(string, dialogButtonListener);
        }
        if (string2 != null) {
            DialogButtonListener dialogButtonListener2 = new DialogButtonListener(followDialogCallback, 2);
            builder.setNegativeButton(string2, dialogButtonListener2);
        }
        builder.show();
    }

    /**
     * Subclasses report a follow (true) or an unfollow (false), with the user id as text.
     */
    public abstract void trackFollowAction(boolean z, String str);
}
