package follow;

import api.ErrorResultFunction;
import api.UserService;

import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.notifications.NotificationEvent;
import com.lorriro.rest.model.relations.Relations;
import com.lorriro.ui.me.friends.FriendsActivity;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import timber.log.Timber;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleResumeNext;

import app.ui.UiUtils;
import io.reactivex.functions.Consumer;

public final class FriendsResultConsumer implements Consumer {

    public final int type;

    public final FriendsActivity activity;

    public FriendsResultConsumer(FriendsActivity friendsActivity, int i) {
        this.type = i;
        this.activity = friendsActivity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                FriendsActivity friendsActivity = this.activity;
                Relations relations = (Relations) obj;
                int i = FriendsActivity.defaultIndex;
                Timber.d("Successfully retrieved users followed by me");
                // Lists are stored under the signed-in user's id from the session, while the
                // requests are made for profileUserId.
                long id = friendsActivity.session.getStoredProfile().getId();
                // Page "1" replaces the stored list. Any other value, null included, appends to
                // it. Comparing from the constant side keeps a null page from throwing.
                if ("1".equals(friendsActivity.pageUsersFollowedByMe)) {
                    friendsActivity.getModelManager().userRelationsInfo.setUsersFollowedByMe(relations, id);
                } else {
                    friendsActivity.getModelManager().userRelationsInfo.addToUsersFollowedByMe(relations, id);
                }
                CompositeDisposable disposable = friendsActivity.getDisposable();
                UserService userService = friendsActivity.relationsRepository;
                long j = friendsActivity.profileUserId;
                String str = friendsActivity.pageUsersFollowingMe;
                // Next step: users following me, with pageUsersFollowingMe as the page. Its errors
                // pass through ErrorResultFunction first.
                Single onErrorResumeNext = new SingleResumeNext<>(userService.api.getConfirmedRelations(j, str), new ErrorResultFunction(userService, 13));
                Single observeOn = onErrorResumeNext.subscribeOn(friendsActivity.subscribeScheduler).observeOn(friendsActivity.observeScheduler);
                // Type 2 takes the result and type 3 the error, which keeps the chain going.
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new FriendsResultConsumer(friendsActivity, 2), new FriendsResultConsumer(friendsActivity, 3));
                observeOn.subscribe(observer);
                // Because the observer is held in the composite disposable, clearing it cancels
                // the pending load.
                disposable.add(observer);
                return;
            case 1:
                FriendsActivity friendsActivity2 = this.activity;
                Throwable th = (Throwable) obj;
                int i2 = FriendsActivity.defaultIndex;
                Timber.e(th, "Failed to get users followed by me", new Object[0]);
                UiUtils.showErrorMessage(friendsActivity2, new ResponseException(th));
                // A failure ends the chain, so progress has to be hidden here; nothing later will
                // hide it.
                friendsActivity2.setProgressVisible(false);
                return;
            case 2:
                FriendsActivity friendsActivity3 = this.activity;
                Relations relations2 = (Relations) obj;
                int i3 = FriendsActivity.defaultIndex;
                Timber.d("Successfully retrieved users following me");
                long id2 = friendsActivity3.session.getStoredProfile().getId();
                if ("1".equals(friendsActivity3.pageUsersFollowingMe)) {
                    friendsActivity3.getModelManager().userRelationsInfo.setUsersFollowingMe(relations2, id2);
                } else {
                    friendsActivity3.getModelManager().userRelationsInfo.addToUsersFollowingMe(relations2, id2);
                }
                CompositeDisposable disposable2 = friendsActivity3.getDisposable();
                UserService userService2 = friendsActivity3.relationsRepository;
                long j2 = friendsActivity3.profileUserId;
                String str2 = friendsActivity3.pageWantToFollowMe;
                // Last step: pending follow requests, with pageWantToFollowMe as the page. Types 4
                // and 5 handle the outcome.
                Single onErrorResumeNext2 = new SingleResumeNext<>(userService2.api.getPendingRelations(j2, str2), new ErrorResultFunction(userService2, 18));
                Single observeOn2 = onErrorResumeNext2.subscribeOn(friendsActivity3.subscribeScheduler).observeOn(friendsActivity3.observeScheduler);
                ConsumerSingleObserver observer2 = new ConsumerSingleObserver<>(new FriendsResultConsumer(friendsActivity3, 4), new FriendsResultConsumer(friendsActivity3, 5));
                observeOn2.subscribe(observer2);
                disposable2.add(observer2);
                return;
            case 3:
                FriendsActivity friendsActivity4 = this.activity;
                Throwable th2 = (Throwable) obj;
                int i4 = FriendsActivity.defaultIndex;
                Timber.e(th2, "Failed to get users following me", new Object[0]);
                UiUtils.showErrorMessage(friendsActivity4, new ResponseException(th2));
                // The chain ends before the requests list is loaded, so progress is hidden here.
                friendsActivity4.setProgressVisible(false);
                return;
            case 4:
                FriendsActivity friendsActivity5 = this.activity;
                Relations relations3 = (Relations) obj;
                int i5 = FriendsActivity.defaultIndex;
                Timber.d("Successfully retrieved follow requests");
                long id3 = friendsActivity5.session.getStoredProfile().getId();
                if ("1".equals(friendsActivity5.pageWantToFollowMe)) {
                    friendsActivity5.getModelManager().userRelationsInfo.setUsersThatWantToFollowMe(relations3, id3);
                } else {
                    friendsActivity5.getModelManager().userRelationsInfo.addToUsersThatWantToFollowMe(relations3, id3);
                }
                // Progress is hidden here after the last list succeeds; the failure branches hide
                // it as well.
                friendsActivity5.setProgressVisible(false);
                // A follow-request notification picks the tab from that user's state. If a request
                // from them is still stored, tab 2 opens. If there is none but they already follow
                // me, tab 1 opens. Otherwise the pager stays where it is.
                if (friendsActivity5.notificationUserId != null && friendsActivity5.notificationEvent != null && NotificationEvent.FOLLOW_REQUEST.equals(friendsActivity5.notificationEvent)) {
                    if (friendsActivity5.relationsInfo.getFollowRequestRelation(friendsActivity5.notificationUserId) == null) {
                        if (friendsActivity5.relationsInfo.isUserFollowingMe(friendsActivity5.notificationUserId)) {
                            friendsActivity5.binding.viewPager.setCurrentItem(1);
                        }
                    } else {
                        friendsActivity5.binding.viewPager.setCurrentItem(2);
                    }
                } else if (friendsActivity5.openFollowersTab) {
                    friendsActivity5.binding.viewPager.setCurrentItem(1);
                } else if (friendsActivity5.openRequestsTab) {
                    friendsActivity5.binding.viewPager.setCurrentItem(2);
                } else {
                    friendsActivity5.binding.viewPager.setCurrentItem(friendsActivity5.currentTab);
                }
                // These are one-shot flags, cleared after use so that a later reload keeps the
                // user's tab. notificationEvent stays set, but with notificationUserId null the
                // notification branch cannot run again.
                friendsActivity5.openFollowersTab = false;
                friendsActivity5.openRequestsTab = false;
                friendsActivity5.notificationUserId = null;
                friendsActivity5.updateViews();
                return;
            default:
                FriendsActivity friendsActivity6 = this.activity;
                Throwable th3 = (Throwable) obj;
                int i6 = FriendsActivity.defaultIndex;
                Timber.e(th3, "Failed to get follow requests", new Object[0]);
                UiUtils.showErrorMessage(friendsActivity6, new ResponseException(th3));
                // The requests list failed to load, so progress is hidden and the pager tab is
                // left unchanged.
                friendsActivity6.setProgressVisible(false);
                return;
        }
    }
}
