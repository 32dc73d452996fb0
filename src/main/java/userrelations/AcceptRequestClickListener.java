/*
 * Handles a tap that accepts a follow request for the user shown on the profile. It sends a
 * confirm-relation call through CompletableResumeUtils.resumeWith with code 17, runs it on the
 * fragment's io scheduler and delivers the result on its main scheduler. Success goes to
 * RelationActionRunnable kind 1 and failure goes to RelationErrorCallback kind 1.
 */
package userrelations;

import android.view.View;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.ui.user.UserProfileFragment;

import api.UserService;
import io.reactivex.disposables.CompositeDisposable;
import app.profile2.CompletableResumeUtils;

public class AcceptRequestClickListener implements View.OnClickListener {
    public final UserProfileFragment profileFragment;

    public AcceptRequestClickListener(UserProfileFragment userProfileFragment) {
        this.profileFragment = userProfileFragment;
    }

    @Override
    public void onClick(View view) {
        UserProfileFragment userProfileFragment = this.profileFragment;
        String str = UserProfileFragment.TAG;
        CompositeDisposable disposable = userProfileFragment.getDisposable();
        UserService userService = userProfileFragment.repository;
        long id = userProfileFragment.user.getId();
        // The subscription is added to the fragment's CompositeDisposable, so its lifetime is tied
        // to that container. Observing on the main scheduler lets both callbacks touch views.
        disposable.add(CompletableResumeUtils.resumeWith(userService, 17, userService.api.confirmRelation(id)).subscribeOn(userProfileFragment.ioScheduler).observeOn(userProfileFragment.mainScheduler).subscribe(new RelationActionRunnable(userProfileFragment, 1), new RelationErrorCallback(userProfileFragment, 1)));
        // The analytics event fires as soon as the request is subscribed, so it is recorded even
        // when the request later fails.
        userProfileFragment.trackEventWithLabel(EventCategory.SOCIAL, EventAction.RELATIONS_ACCEPT_FOLLOW_REQUEST, String.valueOf(userProfileFragment.user.getId()));
    }
}
