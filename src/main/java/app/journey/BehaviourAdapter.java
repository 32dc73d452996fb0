/*
 * Shows a list of Behaviour items as one of two card kinds, chosen from each behaviour's first
 * action: an explanation card with a dismiss link, or an action card with a checkbox and an
 * article link. The list lives in the public behaviours field, which JourneyPlanResultConsumer
 * replaces and BehaviourDismissClickListener edits in place. The Context of the most recent parent
 * is kept so bind code can load images and start activities. The action card casts the adapter's
 * listener back to JourneyPlanPresenter to send check changes, so listener must be set to that
 * presenter before any checkbox is toggled.
 */
package app.journey;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.metrics.ImageUtils;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

import com.allianz.wellness.R;
import com.allianz.wellness.databinding.ItemJourneyActionCardBinding;
import com.allianz.wellness.databinding.ItemJourneyExplanationCardBinding;
import com.lorriro.rest.model.journeyplans.Action;
import com.lorriro.rest.model.journeyplans.Behaviour;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.internal.functions.Functions;

/**
 * BaseRecyclerAdapter for Behaviour list.
 */
public class BehaviourAdapter extends BaseRecyclerAdapter {

    /**
     * Every Behaviour here must carry at least one action, because the view type and both bind
     * methods read getActions().get(0) without a check.
     */
    public List<Behaviour> behaviours;

    /**
     * Null until the first holder is created; ActionViewHolder.bind reads it for image loading and
     * for starting the article activity.
     */
    public Context context;

    public BehaviourAdapter() {
        this.behaviours = new ArrayList<>();
    }

    public interface Listener {

    }

    /**
     * Left null by the constructor; ActionViewHolder casts it to JourneyPlanPresenter inside the
     * checkbox callback, so it must be that type whenever a box is toggled.
     */
    public Listener listener;

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return behaviours != null ? behaviours.size() : 0;
    }

    @Override
    public int getItemViewType(final int position) {
        final Behaviour behaviour = behaviours.get(position);
        final int viewType;
        // Only the first action decides the card. For example, a behaviour whose first action has
        // id Action.ACTION_EXPLANATION maps to 2 and gets the explanation layout; any other id
        // maps to 1 and gets the action card.
        Action action = (Action) behaviour.getActions().get(0);

        if (TextUtils.equals(action.getId(), Action.ACTION_EXPLANATION)) {
            viewType = 2;
        } else if (TextUtils.equals(action.getId(), Action.ACTION_EXPLANATION)) {
            viewType = 2;
        } else {
            viewType = 1;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final Behaviour behaviour = behaviours.get(position);
        ((BaseViewHolder) viewHolder).bind(behaviour);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        // Overwritten on each holder creation, so bind code always sees the Context of the latest
        // parent that built a holder.
        context = parent.getContext();

        if (viewType == 1) {
            final View actionCard = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_journey_action_card, parent, false);
            viewHolder = new ActionViewHolder(actionCard);
        } else if (viewType == 2) {
            final View header = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_journey_explanation_card, parent, false);
            viewHolder = new ExplanationViewHolder(header);
        } else {
            // getItemViewType only yields 1 or 2, so this branch is reached only if that mapping
            // gains another value.
            viewHolder = null;
        }

        return viewHolder;
    }

    /**
     * Card for the dismissable explanation header; BehaviourDismissClickListener reads this
     * holder's binding and adapter to disable the link and drop the row.
     */
    public class ExplanationViewHolder extends BaseViewHolder {

        public ItemJourneyExplanationCardBinding binding;

        /**
         * Lets BehaviourDismissClickListener reach the adapter's list and notifications through
         * the holder.
         */
        final BehaviourAdapter adapter = BehaviourAdapter.this;

        /**
         * Views are looked up in the order description, dismiss, title; the binding is created
         * only when all three exist, otherwise the constructor throws naming the first one not
         * found.
         */
        public ExplanationViewHolder(final View header) {
            super(header);
            LinearLayout root = (LinearLayout) header;
            // checks each required view and reports the first missing one
            int missingId = R.id.description;
            TextView description = (TextView) ViewBindings.findChildViewById(header, R.id.description);
            if (description != null) {
                missingId = R.id.dismiss;
                TextView dismiss = (TextView) ViewBindings.findChildViewById(header, R.id.dismiss);
                if (dismiss != null) {
                    missingId = R.id.title;
                    TextView title = (TextView) ViewBindings.findChildViewById(header, R.id.title);
                    if (title != null) {
                        binding = ItemJourneyExplanationCardBinding.bind(header);
                        return;
                    }
                }
            }
            // missingId is updated before each lookup, so on reaching here it holds the id of the
            // view that was not found.
            String resourceName = header.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        @Override
        public void bind(final Object data) {
            // data must be a Behaviour with a non-empty action list, or the cast or get(0) throws.
            Behaviour behaviour = (Behaviour) data;
            Action action = (Action) behaviour.getActions().get(0);

            // set the Tag on the View
            itemView.setTag(action);
            ((TextView) binding.title).setText(action.getTitle());
            ((TextView) binding.description).setText(action.getDescription());
            ((TextView) binding.dismiss).setOnClickListener(new BehaviourDismissClickListener(this));
        }

        /**
         * Do injection into this ViewHolder. All fields will be available when
         * completed.
         */
        @Override
        public void inject(final AppComponent component) {
            // The component must be an AppComponentImpl, or the cast throws ClassCastException.
            AppComponentImpl componentImpl = (AppComponentImpl) component;
            // Fills the holder's user and analytics fields from the component's providers.
            user = componentImpl.infoStoreProvider.get();
            managerAnalytics = componentImpl.managerAnalyticsProvider.get();
        }
    }

    /**
     * Card for an ordinary behaviour: its first action, checked off for today or not, with the
     * linked article.
     */
    public class ActionViewHolder extends BaseViewHolder {

        public ItemJourneyActionCardBinding binding;

        /**
         * Nine children are checked in order, action_divider first and title last; the binding is
         * made only after all are found, otherwise the constructor throws naming the first one
         * that was absent.
         */
        public ActionViewHolder(final View header) {
            super(header);
            // checks each required view and reports the first missing one
            int missingId = R.id.action_divider;
            if (ViewBindings.findChildViewById(header, R.id.action_divider) != null) {
                missingId = R.id.behaviour_title;
                if ((TextView) ViewBindings.findChildViewById(header, R.id.behaviour_title) != null) {
                    LinearLayout root = (LinearLayout) header;
                    missingId = R.id.checkbox;
                    if ((CheckBox) ViewBindings.findChildViewById(header, R.id.checkbox) != null) {
                        missingId = R.id.description;
                        if ((TextView) ViewBindings.findChildViewById(header, R.id.description) != null) {
                            missingId = R.id.description_container;
                            if ((LinearLayout) ViewBindings.findChildViewById(header, R.id.description_container) != null) {
                                missingId = R.id.find_out_why;
                                if ((TextView) ViewBindings.findChildViewById(header, R.id.find_out_why) != null) {
                                    missingId = R.id.habit_icon;
                                    if ((ImageView) ViewBindings.findChildViewById(header, R.id.habit_icon) != null) {
                                        missingId = R.id.more;
                                        if ((TextView) ViewBindings.findChildViewById(header, R.id.more) != null) {
                                            missingId = R.id.title;
                                            if ((TextView) ViewBindings.findChildViewById(header, R.id.title) != null) {
                                                binding = ItemJourneyActionCardBinding.bind(header);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String resourceName = header.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        @Override
        public void bind(final Object data) {
            Behaviour behaviour = (Behaviour) data;
            Action action = (Action) behaviour.getActions().get(0);

            // set the Tag on the View
            itemView.setTag(action);
            binding.behaviourTitle.setText(behaviour.getName());
            binding.title.setText(action.getTitle());
            binding.description.setText(action.getDescription());
            // Lists set by JourneyPlanResultConsumer have had each icon id replaced by an absolute
            // URL, or null, before reaching here, so the id is passed straight to the image
            // loader.
            ImageUtils.loadImageScaled(context, behaviour.getIconId(), binding.habitIcon, ImageView.ScaleType.CENTER_INSIDE);
            // Checking the action checks off today's habit of that id on the server.
            binding.checkbox.setOnCheckedChangeListener(null);
            binding.checkbox.setChecked(action.getChecked());
            binding.checkbox.setOnCheckedChangeListener((button, checked) -> {
                // The model is changed before the request so a later rebind shows the new state; a
                // successful save does nothing more, while a failure goes to the consumer of type
                // 3, which logs it, shows the error and stops loading.
                action.setChecked(checked);
                JourneyPlanPresenter presenter = (JourneyPlanPresenter) listener;
                presenter.addDisposable(presenter.repository.restClient.setHabitCompleted(action.getId(), checked)
                        .subscribeOn(presenter.ioScheduler)
                        .observeOn(presenter.uiScheduler)
                        .subscribe(Functions.EMPTY_ACTION, new JourneyPlanResultConsumer(presenter, 3)));
            });
            // The linked article opens in the browser.
            binding.findOutWhy.setVisibility(action.getArticle() == null ? View.GONE : View.VISIBLE);
            // The link is hidden when there is no article, so this handler only runs when
            // getArticle() is non-null; it uses the adapter's stored context rather than the
            // view's.
            binding.findOutWhy.setOnClickListener(v -> context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(action.getArticle().getSource()))));
        }

        /**
         * Do injection into this ViewHolder. All fields will be available when
         * completed.
         */
        @Override
        public void inject(final AppComponent component) {
            // Fills the user and analytics fields; any component that is not an AppComponentImpl
            // makes the cast throw.
            AppComponentImpl componentImpl = (AppComponentImpl) component;
            user = componentImpl.infoStoreProvider.get();
            managerAnalytics = componentImpl.managerAnalyticsProvider.get();
        }
    }
}
