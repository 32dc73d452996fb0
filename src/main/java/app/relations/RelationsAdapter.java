package app.relations;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.allianz.wellness.databinding.ItemRelationBinding;
import com.lorriro.rest.model.relations.Result;
import com.lorriro.rest.model.relations.UserRelationsInfo;
import com.lorriro.rest.model.user.User;
import com.lorriro.ui.user.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;

import app.metrics.ImageUtils;

/**
 * A list of follow relations, one row per relation showing the other user (their picture and
 * name) with the actions the relation allows; a tap on a row opens that user's profile (request
 * 777, which tells the host when the profile changed a relation).
 */
public abstract class RelationsAdapter extends RecyclerView.Adapter<RelationsAdapter.RelationViewHolder> {

    /** What the rows' buttons ask for; the host runs the requests. */
    public interface RelationsListener {
        void onAcceptRequest(long userId);

        void onCancelRequest(long userId);

        void onFollow(long userId);

        void onRejectRequest(long userId);

        /** The list of category wants its next page (the page's query value). */
        void onRelationsChanged(UserRelationsInfo.Category category, String nextQuery);

        void onUnfollow(long userId);
    }

    public final Context context;
    public List<Result> items = new ArrayList<>();
    public RelationsListener actionListener;

    public RelationsAdapter(Context context) {
        this.context = context;
    }

    /** The user the row is about: the relation's other side (here the one who follows). */
    public User userOf(Result relation) {
        return relation.getOrigin();
    }

    /** Shows the row's actions (actionButton, secondaryButton) for this relation. */
    public abstract void bindActions(ItemRelationBinding binding, Result relation, User user);

    /** The title of the group a row belongs to, or null for a list without groups. */
    public String getHeaderText(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RelationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelationViewHolder(ItemRelationBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(RelationViewHolder holder, int position) {
        Result relation = items.get(position);
        User user = userOf(relation);
        ItemRelationBinding binding = holder.binding;
        binding.name.setText(user.getDisplayName());
        ImageUtils.loadAvatar(context, binding.avatar, ImageUtils.toAbsoluteUrl(user.getSmallAvatarUrl()), user.getDisplayName());
        binding.actionButton.setVisibility(View.GONE);
        binding.secondaryButton.setVisibility(View.GONE);
        bindActions(binding, relation, user);
        binding.getRoot().setOnClickListener(v -> {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(UserProfileActivity.createIntent(context, user.getUsername()), UserProfileActivity.REQUEST_CODE);
            }
        });
    }

    /** Shows one of the row's buttons with its text and action. */
    public final void showButton(View button, int textRes, Runnable action) {
        button.setVisibility(View.VISIBLE);
        ((android.widget.TextView) button).setText(textRes);
        button.setOnClickListener(v -> {
            if (actionListener != null) {
                action.run();
            }
        });
    }

    public static final class RelationViewHolder extends RecyclerView.ViewHolder {
        public final ItemRelationBinding binding;

        public RelationViewHolder(ItemRelationBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
