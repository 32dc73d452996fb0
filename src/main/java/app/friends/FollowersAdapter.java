/*
 * Binds a follower row's main button from that follower's user flags. A pending request gets a
 * cancel action, a follower not yet followed back gets a follow action, and one already followed
 * gets no action.
 */
package app.friends;

import android.content.Context;

import com.allianz.wellness.R;
import com.allianz.wellness.databinding.ItemRelationBinding;
import com.lorriro.rest.model.relations.Result;
import com.lorriro.rest.model.user.User;

/**
 * The users who follow me; one I don't follow yet can be followed back.
 */
public class FollowersAdapter extends FriendsAdapter {

    public FollowersAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindActions(ItemRelationBinding binding, Result relation, User user) {
        // Checked first, so a pending request wins over the follow flag.
        if (user.isFollowingPending()) {
            showButton(binding.actionButton, R.string.follow_requested, () -> actionListener.onCancelRequest(user.getId()));
        } else if (!user.isFollowing()) {
            showButton(binding.actionButton, R.string.follow, () -> actionListener.onFollow(user.getId()));
        }
    }
}
