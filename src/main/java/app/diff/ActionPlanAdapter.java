/*
 * Lists action plans as cards in two styles. Joined plans are view type 1 and get a wide title
 * card with an in-progress label and coloured progress text. Other plans are type 0 and get a tall
 * body card. Each card view is tagged with its plan id and given an ActionPlanClickListener whose
 * mode is the view type.
 */
package app.diff;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.allianz.wellness.R;
import com.lorriro.feature.card.CardRatio;
import com.lorriro.feature.card.TextSize;
import com.lorriro.rest.model.lanmetix.ActionPlan;
import com.lorriro.rest.model.lanmetix.LanmeTixInfo;

import app.cards.decor.CardViewHolder;
import app.cards.decor.ItemDividerFilter;
import app.cards.decor.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * lanmeTix may be null, and counting and view typing treat null as empty. The view type also
 * selects the click mode of ActionPlanClickListener.
 */
public class ActionPlanAdapter extends RecyclerView.Adapter<CardViewHolder> implements ItemDividerFilter {
    /**
     * The adapter keeps no copy of this list and reads it directly on every count, type and bind
     * call.
     */
    public List<ActionPlan> lanmeTix = new ArrayList<>();

    @Override
    public boolean shouldDivide(int position) {
        // Joined plans are counted over the whole list on each call, so the divider lands after
        // index joinedPlanCount - 1. With three joined plans it follows position 2, and with none
        // no position matches. This marks the end of the joined group only when joined plans come
        // first in the list.
        int joinedPlanCount = 0;
        if (lanmeTix != null) {
            for (ActionPlan actionPlan : lanmeTix) {
                if (LanmeTixInfo.isJoined(actionPlan)) {
                    joinedPlanCount++;
                }
            }
        }

        // Divide if index is last in joined group
        return position == joinedPlanCount - 1;
    }

    @Override
    public int getItemCount() {
        return lanmeTix == null ? 0 : lanmeTix.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for joined plans and 0 otherwise; these two values are the only ones
        // onCreateViewHolder accepts.
        return lanmeTix != null && LanmeTixInfo.isJoined(lanmeTix.get(position)) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        ActionPlan actionPlan = lanmeTix.get(position);

        String inProgressStr = holder.itemView.getResources().getString(R.string.state_lbl_in_progress);
        // Only joined plans get a status label. That label alone gates the subtitle and its colour
        // below, so unjoined cards bind with a null subtitle.
        Label statusLabel = LanmeTixInfo.isJoined(actionPlan) ? new Label(inProgressStr, R.drawable.ic_calendar_white) : null;

        String subTitle = null;
        if (statusLabel != null) {
            if (!TextUtils.isEmpty(actionPlan.getProgressLabel())) {
                subTitle = actionPlan.getProgressLabel();
            }

            // Uses the completed colour once no more actions are available today, and the
            // in-progress colour otherwise.
            int progressColor = LanmeTixInfo.hasNoMoreActionsAvailableToday(actionPlan) ? R.color.completed_habits : R.color.in_progress_habits;
            holder.getSubTitleView().setTextColor(
                    ContextCompat.getColor(holder.itemView.getContext(), progressColor));
        }

        holder.bind(actionPlan.getName(), subTitle, actionPlan.getImage(), statusLabel);
        // ActionPlanClickListener casts this tag to String to find which plan to open.
        holder.itemView.setTag(actionPlan.getId());
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CardViewHolder holder;
        switch (viewType) {
            case 0:
                holder = CardViewHolder.Factory.create(parent, CardRatio.TALL, TextSize.BODY, false, 0);
                break;
            case 1:
                holder = CardViewHolder.Factory.create(parent, CardRatio.WIDE, TextSize.TITLE, true, 0);
                break;
            default:
                throw new IllegalStateException("View type not supported by recycler view");
        }

        holder.itemView.setOnClickListener(new ActionPlanClickListener(viewType));

        return holder;
    }
}
