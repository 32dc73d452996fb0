/*
 * Shows the users the current user follows. Besides supplying its adapter, list, FOLLOWING
 * category and empty-state content to the base screen, it is the only relations screen here that
 * shows the empty state's find button. That button launches the user search for a result.
 */
package app.relations;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import android.content.Intent;
import app.changetarget.ui.PathJoiner;
import app.friends.FollowingAdapter;
import app.friends.FriendsAdapter;
import app.medication.EmptyIterators;

import com.allianz.wellness.R;
import com.lorriro.ui.me.friends.SearchUsersActivity;
import com.lorriro.rest.model.relations.Result;
import com.lorriro.rest.model.relations.UserRelationsInfo;

import java.util.Iterator;
import java.util.List;

public class FollowingFragment extends RelationsFragment {

    public static final int DEFAULT_INDEX = 0;

    public FriendsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be assigned before the base onCreateView, which reads it through getAdapter and
        // sets its action listener.
        adapter = new FollowingAdapter(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String getEmptySubtitle() {
        return getString(R.string.following_empty_subtitle);
    }

    @Override
    public String getEmptyTitle() {
        return getString(R.string.following_empty_title);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base teardown detaches the adapter from the list; onCreateView builds
        // a new one.
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public FriendsAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List<Result> getUsers() {
        return relationsInfo.getUsersFollowedByMe().getResults();
    }

    @Override
    public void bindEmptyState() {
        // The base call fills the logo, title and subtitle first. The find button is handled only
        // here, because the base bindEmptyState leaves it untouched.
        super.bindEmptyState();
        binding.emptyContainer.findButton.setVisibility(View.VISIBLE);
        // DispatchingClickListener kind 29, written back: the empty list's button opens the user search.
        binding.emptyContainer.findButton.setOnClickListener(v -> requireActivity().startActivityForResult(new Intent(getActivity(), SearchUsersActivity.class), 0));
    }

    @Override
    public String getScreenName() {
        // Joins each iterator element onto "Following" with "/"; an iterator with no elements
        // leaves "Following".
        Iterator iterator = EmptyIterators.empty();
        String screenName = "Following";
        while (iterator.hasNext()) {
            screenName = PathJoiner.join(screenName, "/", (String) iterator.next());
        }
        return screenName;
    }

    @Override
    public UserRelationsInfo.Category getCategory() {
        return UserRelationsInfo.Category.FOLLOWING;
    }

    @Override
    public Drawable getEmptyDrawable() {
        return requireContext().getResources().getDrawable(R.drawable.ic_find_people);
    }
}
