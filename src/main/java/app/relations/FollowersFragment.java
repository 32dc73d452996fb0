/*
 * Shows the users who follow the current user. It gives the base relations screen a followers
 * adapter, the follower list from the shared relations info, the FOLLOWERS category used for
 * paging, and its empty-state texts and image.
 */
package app.relations;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.friends.FollowersAdapter;
import app.friends.FriendsAdapter;
import app.medication.EmptyIterators;
import app.changetarget.ui.PathJoiner;

import com.allianz.wellness.R;
import com.lorriro.rest.model.relations.Result;
import com.lorriro.rest.model.relations.UserRelationsInfo;

import java.util.Iterator;
import java.util.List;

public class FollowersFragment extends RelationsFragment {

    public FriendsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created before the base onCreateView, which fetches the adapter through getAdapter and
        // attaches it to the list.
        adapter = new FollowersAdapter(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public String getEmptySubtitle() {
        return getString(R.string.followers_empty_subtitle);
    }

    @Override
    public String getEmptyTitle() {
        return getString(R.string.followers_empty_title);
    }

    @Override
    public void onDestroyView() {
        // Nulled ahead of the base teardown, which clears the list's adapter directly; a new one
        // is built on the next onCreateView.
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public FriendsAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List<Result> getUsers() {
        // relationsInfo is assigned in the base onCreateView and is null before a view has been
        // created.
        return relationsInfo.getUsersFollowingMe().getResults();
    }

    @Override
    public String getScreenName() {
        // Each iterator element is joined onto "Followers" with "/"; with no elements the name
        // stays "Followers".
        Iterator iterator = EmptyIterators.empty();
        String screenName = "Followers";
        while (iterator.hasNext()) {
            screenName = PathJoiner.join(screenName, "/", (String) iterator.next());
        }
        return screenName;
    }

    @Override
    public UserRelationsInfo.Category getCategory() {
        return UserRelationsInfo.Category.FOLLOWERS;
    }

    @Override
    public Drawable getEmptyDrawable() {
        return requireContext().getResources().getDrawable(R.drawable.ic_no_followers);
    }

}
