/*
 * Gives every incoming-request row two buttons wired to the action listener with the requester's
 * id: accept on the main button, reject on the secondary one. The relation passed in is not read.
 */
package app.friends;

import android.content.Context;

import com.allianz.wellness.R;
import com.allianz.wellness.databinding.ItemRelationBinding;
import com.lorriro.rest.model.relations.Result;
import com.lorriro.rest.model.user.User;

/**
 * The users who asked to follow me: each request is accepted or rejected.
 */
public class FollowRequestsAdapter extends FriendsAdapter {

    public FollowRequestsAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindActions(ItemRelationBinding binding, Result relation, User user) {
        showButton(binding.actionButton, R.string.accept, () -> actionListener.onAcceptRequest(user.getId()));
        showButton(binding.secondaryButton, R.string.reject, () -> actionListener.onRejectRequest(user.getId()));
    }
}
