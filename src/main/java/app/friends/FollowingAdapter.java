/*
 * Shows each relation's target user with one main button and a group header, both chosen from that
 * user's flags. The button cancels a pending request, ends a follow, or follows anyone else.
 * Followed users go under the following header and all others under the requested header.
 */
package app.friends;

import android.content.Context;

import com.allianz.wellness.R;
import com.allianz.wellness.databinding.ItemRelationBinding;
import com.lorriro.rest.model.relations.Result;
import com.lorriro.rest.model.relations.UserRelationsInfo;
import com.lorriro.rest.model.user.User;

/**
 * The users I follow or asked to follow (a request can be cancelled, a follow ended); also the
 * user search's results, which may not be followed yet.
 */
public class FollowingAdapter extends FriendsAdapter {

    public FollowingAdapter(Context context) {
        super(context);
    }

    @Override
    public User userOf(Result relation) {
        // Overridden so each row shows, and acts on, the relation's target.
        return relation.getTarget();
    }

    @Override
    public void bindActions(ItemRelationBinding binding, Result relation, User user) {
        // && binds tighter than ||, so this means: either the user is pending, or the relation is
        // PENDING and no follow exists yet. For example, a PENDING relation whose user already
        // follows falls through to unfollow.
        if (user.isFollowingPending() || UserRelationsInfo.State.PENDING.toString().equals(relation.getState()) && !user.isFollowing()) {
            showButton(binding.actionButton, R.string.follow_requested, () -> actionListener.onCancelRequest(user.getId()));
        } else if (user.isFollowing()) {
            showButton(binding.actionButton, R.string.unfollow, () -> actionListener.onUnfollow(user.getId()));
        } else {
            showButton(binding.actionButton, R.string.follow, () -> actionListener.onFollow(user.getId()));
        }
    }

    @Override
    public String getHeaderText(int position) {
        User user = userOf(items.get(position));
        return context.getString(user.isFollowing() ? R.string.following_header : R.string.requested_header);
    }
}
