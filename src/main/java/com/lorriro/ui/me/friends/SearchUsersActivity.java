/*
 * Runs a user search for each query and keeps the last query in query, so a pull to refresh or a
 * finished follow action repeats it. search sets the spinner states around the request and hands
 * the results to SearchUsersCallback in three modes: 0 when the request starts, 1 with the result
 * list and 2 on failure. Follow and unfollow also set RESULT_OK before searching again; handling a
 * request does not.
 */
package com.lorriro.ui.me.friends;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.allianz.wellness.R;
import com.allianz.wellness.databinding.ActivitySearchUsersBinding;
import com.allianz.wellness.databinding.LayoutSearchEmptyBinding;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.rest.model.relations.UserRelationsInfo;
import com.lorriro.rest.model.relations.UserSearchResultsResponse;

import api.ErrorResultFunction;
import api.SchedulerProvider;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.friends.FollowingAdapter;
import app.relations.RelationsAdapter;
import dagger.internal.DoubleCheck;
import follow.RelationsBaseFragment;
import follow.SearchUsersCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleResumeNext;

/**
 * Finds users by name (the search field's text, sent on the keyboard's search action or a pull to
 * refresh) and lists them with the follow action their relation allows; SearchUsersCallback shows
 * the results. Relation actions run through RelationsBaseFragment, then the search runs again.
 */
public class SearchUsersActivity extends RelationsBaseFragment {
    /** The request code the Following tab's empty-state button starts this screen with. */
    public static final int REQUEST_CODE = 0;

    public ActivitySearchUsersBinding binding;
    public LayoutSearchEmptyBinding emptyStateBinding;
    /**
     * Declared as the base RelationsAdapter but built as a FollowingAdapter; this screen receives
     * its row actions.
     */
    public RelationsAdapter adapter;
    /** The search results, as relations from me to each user found. */
    public UserRelationsInfo relationsManager = new UserRelationsInfo();
    /**
     * The last text passed to search, empty text included; null until the first search.
     */
    public String query;

    @Override
    public String getScreenName() {
        return "SearchUsers";
    }

    public ActivitySearchUsersBinding getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchUsersBinding.inflate(getLayoutInflater());
        emptyStateBinding = binding.emptyState;
        setContentView(binding.getRoot());
        setupLayout();
        showContent(true);
        adapter = new FollowingAdapter(this);
        adapter.actionListener = this;
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(adapter);
        binding.list.setEmptyView(emptyStateBinding.getRoot());
        binding.searchField.setOnEditorActionListener((view, actionId, event) -> {
            // && binds tighter than ||, so this matches the search action, or else an Enter key
            // event. event is null for plain editor actions, hence the check before reading its
            // key code.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Surrounding spaces are dropped: "  ann " is sent as "ann", and a field of only
                // spaces becomes empty, which sends nothing.
                search(view.getText().toString().trim());
                return true;
            }
            return false;
        });
        // Refresh repeats the last searched text, not what the field holds now.
        binding.swipeRefreshLayout.setOnRefreshListener(() -> search(query));
        showLoading(false);
    }

    /** Asks the server for the users whose names hold the text; an empty text asks for nothing. */
    public final void search(String text) {
        // Stored before the empty check, so an empty search also clears the query, and a later
        // refresh then only stops the spinner.
        query = text;
        if (TextUtils.isEmpty(text)) {
            setRefreshing(false);
            return;
        }
        // A failure is replaced by the Single that ErrorResultFunction returns. The response is
        // cast to UserSearchResultsResponse to take its results, and doFinally stops the refresh
        // spinner after a result, an error or disposal.
        getDisposable().add(new SingleResumeNext<>(relationsRepository.api.searchUsers(text), new ErrorResultFunction(relationsRepository, 10))
                .map(response -> ((UserSearchResultsResponse) response).getResults())
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .doOnSubscribe(new SearchUsersCallback(this, 0))
                .doFinally(() -> setRefreshing(false))
                .subscribe(new SearchUsersCallback(this, 1), new SearchUsersCallback(this, 2)));
    }

    public final void showLoading(boolean loading) {
        setProgressVisible(loading);
    }

    public final void setRefreshing(boolean refreshing) {
        binding.swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFollowSucceeded() {
        // Follow and unfollow report RESULT_OK, then search again so the rows show the new
        // relation.
        setResult(RESULT_OK);
        search(query);
    }

    @Override
    public void onUnfollowSucceeded() {
        setResult(RESULT_OK);
        search(query);
    }

    @Override
    public void onFollowRequestHandled() {
        search(query);
    }

    @Override
    public void trackFollowAction(boolean follow, String userId) {
        trackEventWithLabel(EventCategory.SOCIAL, follow ? EventAction.RELATIONS_FOLLOW_PAGE_DISCOVER_FIND_FRIENDS
                : EventAction.RELATIONS_UNFOLLOW_PAGE_DISCOVER_FIND_FRIENDS, userId);
    }
}
