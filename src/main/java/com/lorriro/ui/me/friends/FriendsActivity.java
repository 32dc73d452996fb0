/*
 * Shows three relation lists for profileUserId in a view pager and keeps one page token for each
 * list in the three page fields. loadFriends starts by asking the server for the users followed
 * with the current tokens, and updateViews copies each tab fragment's users into its adapter. Any
 * follow, unfollow, request or search outcome resets every token to the first page and loads
 * again. A list asking for more keeps only its own token. currentTab decides whether search is
 * offered and which analytics action a follow reports.
 */
package com.lorriro.ui.me.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.allianz.wellness.R;
import com.allianz.wellness.databinding.ActivityFriendsBinding;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.managers.global.EntryPointManager;
import com.lorriro.rest.model.notifications.NotificationEvent;
import com.lorriro.rest.model.relations.UserRelationsInfo;

import api.ErrorResultFunction;
import api.SchedulerProvider;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.diff.EntryPointResultHandler;
import app.friends.FriendsAdapter;
import app.relations.FollowRequestsFragment;
import app.relations.FollowersFragment;
import app.relations.FollowingFragment;
import app.relations.RelationsFragment;
import dagger.internal.DoubleCheck;
import follow.FriendsResultConsumer;
import follow.RelationsBaseFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleResumeNext;

/**
 * The friends screen: the users I follow, my followers and the requests to follow me, one tab each,
 * paged from the server (FriendsResultConsumer loads the three lists in turn); the rows' follow
 * actions run through RelationsBaseFragment. Extras: toFollowers / toRequests open a tab, and a
 * follow-request notification ("event", "originator") opens the tab that shows its sender.
 */
public class FriendsActivity extends RelationsBaseFragment implements FriendsAdapter.ActionListener {
    public static final int defaultIndex = 0;
    public static final int REQUEST_CODE = 4567;
    /**
     * Page tokens are strings: the first page is "1", and later tokens are whatever nextQuery a
     * list hands to onRelationsChanged.
     */
    public static final String FIRST_PAGE = "1";

    public ActivityFriendsBinding binding;
    public FriendsPagerAdapter pagerAdapter;
    public EntryPointManager entryPointManager;
    public MenuItem menuItem;
    public int currentTab = defaultIndex;
    public long profileUserId;

    /** The page of each list to load next: "1" reloads it, a later page is added to it. */
    public String pageUsersFollowedByMe = FIRST_PAGE;
    public String pageUsersFollowingMe = FIRST_PAGE;
    public String pageWantToFollowMe = FIRST_PAGE;

    public boolean openFollowersTab;
    public boolean openRequestsTab;
    /** The username of the user a notification is about, and the notification's event. */
    public String notificationUserId;
    public NotificationEvent notificationEvent;

    public static Intent newIntent(Context context) {
        return new Intent(context, FriendsActivity.class);
    }

    @Override
    public String getScreenName() {
        return "FriendList";
    }

    @Override
    public void injectComponent(AppComponent component) {
        super.injectComponent(component);
        // The cast requires the component to be an AppComponentImpl; any other implementation
        // throws ClassCastException here.
        entryPointManager = ((AppComponentImpl) component).entryPointManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFriendsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupLayout();
        // The three tabs stay alive, so each list shows what the last load brought.
        binding.viewPager.setOffscreenPageLimit(2);
        entryPointManager.checkEntryPoint(new EntryPointResultHandler(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_friends, menu);
        menuItem = menu.findItem(R.id.action_search);
        // Search is offered only while currentTab is 0, the Following tab; on the other tabs the
        // item stays in the menu but hidden.
        menuItem.setVisible(currentTab == defaultIndex);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivityForResult(new Intent(this, SearchUsersActivity.class), SearchUsersActivity.REQUEST_CODE);
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SearchUsersActivity.REQUEST_CODE) {
            // Any return from the search screen reloads all three lists, whatever the result code,
            // so a cancelled search reloads too.
            reloadFriends();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Loads the users I follow, then (FriendsResultConsumer) my followers, then the requests. */
    public final void loadFriends() {
        setProgressVisible(true);
        // ConsumerSingleObserver takes the success consumer first and the error consumer second,
        // so the mode 0 consumer gets the server's reply and the mode 1 consumer any failure that
        // remains.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new FriendsResultConsumer(this, 0), new FriendsResultConsumer(this, 1));
        // On an error, SingleResumeNext subscribes to the Single that ErrorResultFunction builds
        // from it. The request runs on subscribeScheduler and its result arrives on
        // observeScheduler.
        new SingleResumeNext<>(relationsRepository.api.getFollowingRelations(profileUserId, pageUsersFollowedByMe),
                new ErrorResultFunction(relationsRepository, 12))
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(observer);
        getDisposable().add(observer);
    }

    /** Loads every list from its first page. */
    public final void reloadFriends() {
        pageUsersFollowedByMe = FIRST_PAGE;
        pageUsersFollowingMe = FIRST_PAGE;
        pageWantToFollowMe = FIRST_PAGE;
        loadFriends();
    }

    /** Shows the loaded lists in their tabs. */
    public final void updateViews() {
        // Goes over every fragment the activity's fragment manager holds and updates only
        // RelationsFragment pages whose views exist; a page whose binding is null is skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RelationsFragment && ((RelationsFragment) fragment).binding != null) {
                RelationsFragment page = (RelationsFragment) fragment;
                // The adapter gets the page's full user list and is redrawn in full; clearing
                // loadingMore and hiding the bottom spinner lets the page ask for its next page
                // again.
                page.getAdapter().items = page.getUsers();
                page.getAdapter().notifyDataSetChanged();
                page.binding.progressBottom.setVisibility(View.GONE);
                page.loadingMore = false;
            }
        }
    }

    /** A list asks for its next page: that list's page is added to it, the others reload. */
    @Override
    public void onRelationsChanged(UserRelationsInfo.Category category, String nextQuery) {
        // For example, FOLLOWERS with nextQuery "3" leaves pageUsersFollowedByMe at "1",
        // pageUsersFollowingMe at "3" and pageWantToFollowMe at "1", so the other two lists are
        // fetched again from their start.
        pageUsersFollowedByMe = category == UserRelationsInfo.Category.FOLLOWING ? nextQuery : FIRST_PAGE;
        pageUsersFollowingMe = category == UserRelationsInfo.Category.FOLLOWERS ? nextQuery : FIRST_PAGE;
        pageWantToFollowMe = category == UserRelationsInfo.Category.REQUESTS_TO_FOLLOW_ME ? nextQuery : FIRST_PAGE;
        loadFriends();
    }

    @Override
    public void onFollowSucceeded() {
        // A follow can change the lists on several tabs, so every list goes back to its first
        // page.
        reloadFriends();
    }

    @Override
    public void onUnfollowSucceeded() {
        reloadFriends();
    }

    @Override
    public void onFollowRequestHandled() {
        reloadFriends();
    }

    @Override
    public void onRelationsReloaded() {
        reloadFriends();
    }

    @Override
    public void trackFollowAction(boolean follow, String userId) {
        EventAction action;
        // Only tab 1 reports the followers actions; tabs 0 and 2 both report the following
        // actions. For example, unfollowing on tab 2 sends RELATIONS_UNFOLLOW_PAGE_FOLLOWING.
        if (currentTab == 1) {
            action = follow ? EventAction.RELATIONS_FOLLOW_PAGE_FOLLOWERS : EventAction.RELATIONS_UNFOLLOW_PAGE_FOLLOWERS;
        } else {
            action = follow ? EventAction.RELATIONS_FOLLOW_PAGE_FOLLOWING : EventAction.RELATIONS_UNFOLLOW_PAGE_FOLLOWING;
        }
        trackEventWithLabel(EventCategory.SOCIAL, action, userId);
    }

    /** The three tabs: following, followers, follow requests. */
    public final class FriendsPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles;

        public FriendsPagerAdapter(FragmentManager fragmentManager, String[] titles) {
            // With this behaviour only the page on screen is resumed; the other pages stay created
            // but stop at STARTED.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.titles = titles != null ? titles : getResources().getStringArray(R.array.friends_tabs);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position other than 1 and 2, 0 included, gets a Following page, and
            // titles.length sets the tab count. A titles array longer than three therefore adds
            // more Following pages.
            switch (position) {
                case 1:
                    return new FollowersFragment();
                case 2:
                    return new FollowRequestsFragment();
                default:
                    return new FollowingFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
