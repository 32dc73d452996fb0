/*
 * On tap, sends a follow request for the profile's user through CompletableResumeUtils.resumeWith
 * with code 15. The call is subscribed on the io scheduler and observed on the main scheduler.
 * Success goes to RelationActionRunnable kind 0 and failure to RelationErrorCallback kind 0. The
 * subscription is held in the fragment's CompositeDisposable.
 */
package userrelations;

import android.view.View;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.ui.user.UserProfileFragment;

import api.UserService;
import app.profile2.CompletableResumeUtils;

public class FollowClickListener implements View.OnClickListener {
    public final UserProfileFragment profileFragment;

    public FollowClickListener(UserProfileFragment userProfileFragment) {
        this.profileFragment = userProfileFragment;
    }

    @Override
    public void onClick(View view) {
        UserProfileFragment userProfileFragment = this.profileFragment;
        long id = userProfileFragment.user.getId();
        io.reactivex.disposables.CompositeDisposable disposable = userProfileFragment.getDisposable();
        UserService userService = userProfileFragment.repository;
        // The id is read once above and reused here and in the analytics label, so both refer to
        // the same user.
        disposable.add(CompletableResumeUtils.resumeWith(userService, 15, userService.api.followUser(id)).subscribeOn(userProfileFragment.ioScheduler).observeOn(userProfileFragment.mainScheduler).subscribe(new RelationActionRunnable(userProfileFragment, 0), new RelationErrorCallback(userProfileFragment, 0)));
        // The event is tracked on every tap, right after subscribing and before the request
        // finishes.
        userProfileFragment.trackEventWithLabel(EventCategory.SOCIAL, EventAction.RELATIONS_FOLLOW_SOCIAL_PROFILE, String.valueOf(id));
    }
}
