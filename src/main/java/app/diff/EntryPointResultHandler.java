package app.diff;

import android.net.Uri;
import android.os.Bundle;

import com.lorriro.managers.global.EntryPointManager;
import com.lorriro.rest.model.notifications.NotificationEvent;
import com.lorriro.ui.lanmetix.ActionPlanActivity;
import com.lorriro.ui.me.friends.FriendsActivity;
import com.urbanairship.UAirship;

import entrypoint.EntryPointErrorHandler;

import follow.FriendsPageChangeListener;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

/**
 * Handles an EntryPointManager result. Kind 0 targets ActionPlanActivity and kind 1 targets
 * FriendsActivity, and the matching constructor sets the kind. A non-SUCCESS result goes to
 * EntryPointErrorHandler and the screen is not set up.
 */
public final class EntryPointResultHandler implements Function1 {
    public final int kind;
    public final Object target;

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ActionPlanActivity actionPlanActivity = (ActionPlanActivity) this.target;
                EntryPointManager.Result result = (EntryPointManager.Result) obj;
                int i = ActionPlanActivity.REQUEST_CODE;
                if (result != EntryPointManager.Result.SUCCESS) {
                    EntryPointErrorHandler.handleResult(result, actionPlanActivity);
                } else {
                    actionPlanActivity.reloadActionPlan();
                }
                return Unit.INSTANCE;
            default:
                FriendsActivity friendsActivity = (FriendsActivity) this.target;
                EntryPointManager.Result it = (EntryPointManager.Result) obj;
                int i2 = FriendsActivity.REQUEST_CODE;
                if (it != EntryPointManager.Result.SUCCESS) {
                    EntryPointErrorHandler.handleResult(it, friendsActivity);
                } else {
                    Bundle extras = friendsActivity.getIntent().getExtras();
                    // Without extras, the URI, tab flags, originator and event are not read, and
                    // the fields keep their previous values.
                    if (extras != null) {
                        Uri data = friendsActivity.getIntent().getData();
                        boolean z = true;
                        // The requests tab opens when the deep-link path contains a "requests"
                        // segment or the toRequests extra is true.
                        if (!(data != null && data.getPathSegments().contains("requests")) && !extras.getBoolean("toRequests", false)) {
                            z = false;
                        }
                        friendsActivity.requestsTab = z;
                        friendsActivity.followersTab = extras.getBoolean("toFollowers", false);
                        friendsActivity.originator = extras.getString("originator");
                        Serializable serializable = extras.getSerializable("event");
                        // An "event" extra of any other type is ignored rather than cast.
                        if (serializable != null && serializable instanceof NotificationEvent) {
                            friendsActivity.event = (NotificationEvent) serializable;
                        }
                    }
                    friendsActivity.userId = friendsActivity.userManager.getCurrentUser().getId();
                    friendsActivity.pagerAdapter = friendsActivity.new FriendsPagerAdapter(friendsActivity.getSupportFragmentManager(), null);
                    friendsActivity.binding.viewPager.setAdapter(friendsActivity.pagerAdapter);
                    // The page listener and tab layout are attached after the adapter is set, and
                    // friends load only after the pager is wired.
                    friendsActivity.binding.viewPager.addOnPageChangeListener(new FriendsPageChangeListener(friendsActivity));
                    friendsActivity.binding.tabLayout.setupWithViewPager(friendsActivity.binding.viewPager);
                    friendsActivity.loadFriends();
                    UAirship.shared().analytics.trackScreen("FriendList");
                    Timber.d("tracked: FriendList");
                }
                return Unit.INSTANCE;
        }
    }

    public EntryPointResultHandler(ActionPlanActivity actionPlanActivity) {
        this.kind = 0;
        this.target = actionPlanActivity;
    }

    public EntryPointResultHandler(FriendsActivity friendsActivity) {
        this.kind = 1;
        this.target = friendsActivity;
    }
}
