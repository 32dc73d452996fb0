/*
 * Shows JourneyPlanV2 items as either a coach mark card, for the plan ids "coachmark" and
 * "regenerate", or a habit card for any other id. Bind code reads shared adapter fields:
 * journeyInfo tells whether it is a regenerate day and gives the plan length, context comes from
 * the latest onCreateViewHolder call, and habitRepository builds the completion requests handed to
 * each habit button. Taps are handled by small listener classes that reach the adapter through
 * their holder, and some cast the adapter's listener to a presenter type.
 */
package app.journey;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import api.ActionPlanService;

import androidx.viewbinding.ViewBindings;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.metrics.ImageUtils;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

import com.allianz.wellness.R;
import com.allianz.wellness.databinding.ItemJourneyActionCardV2Binding;
import com.allianz.wellness.databinding.LayoutCoachMarkBinding;
import com.lorriro.LorriroApp;
import com.lorriro.rest.model.lanmetix.JourneyV2Info;
import com.lorriro.rest.model.journeyplansV2.JourneyPlanV2;
import com.lorriro.ui.views.widgets.habitbutton.HabitButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseRecyclerAdapter for JourneyPlan list.
 */
public class JourneyPlanAdapter extends BaseRecyclerAdapter {

    /**
     * A null list counts as empty in getItemCount, but the other callbacks index into it directly.
     */
    public List<JourneyPlanV2> journeyPlans;

    /**
     * Taken from the app component when the adapter is built. LorriroApp.instance.component must
     * already be set and be an AppComponentImpl.
     */
    public ActionPlanService habitRepository;
    /**
     * Set in onCreateViewHolder; used by bind code and the click listeners for strings, colours
     * and starting activities.
     */
    public Context context;
    /**
     * Never assigned here; it must be set before the first bind, because both holders call methods
     * on it without a null check.
     */
    public JourneyV2Info journeyInfo;

    public JourneyPlanAdapter() {
        habitRepository = ((AppComponentImpl) LorriroApp.instance.component).actionPlanServiceProvider.get();
        this.journeyPlans = new ArrayList<>();
    }

    public interface Listener {

    }

    /**
     * Handed to every HabitButtonView on bind, and cast to JourneyListPresenter by
     * JourneyPlanClickListener for proficiency taps.
     */
    public Listener listener;

    @Override
    public int getItemCount() {
        return journeyPlans != null ? journeyPlans.size() : 0;
    }

    @Override
    public int getItemViewType(final int position) {
        final JourneyPlanV2 journeyPlan = journeyPlans.get(position);
        final int viewType;
        // Example: a plan with id "regenerate" becomes type 2 and uses the coach mark layout,
        // while a plan with id "abc" becomes type 1 and gets a habit card.
        if (TextUtils.equals(journeyPlan.getId(), "coachmark") || TextUtils.equals(journeyPlan.getId(), "regenerate")) {
            viewType = 2;
        } else {
            viewType = 1;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final JourneyPlanV2 journeyPlan = journeyPlans.get(position);

        ((BaseViewHolder) viewHolder).bind(journeyPlan);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        context = parent.getContext();

        if (viewType == 1) {
            final View card = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_journey_action_card_v2, parent, false);
            viewHolder = new JourneyPlanViewHolder(card);
        } else {
            // Every type other than 1 falls here, so a holder is always returned.
            final View card = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_coach_mark, parent, false);
            viewHolder = new CoachMarkViewHolder(card);
        }

        return viewHolder;
    }

    /**
     * Card shown for the coachmark and regenerate entries; one layout switches between two states
     * chosen from journeyInfo.
     */
    public class CoachMarkViewHolder extends BaseViewHolder {

        public LayoutCoachMarkBinding binding;

        /**
         * Public so the click listeners can reach context and journeyInfo through the holder.
         */
        public final JourneyPlanAdapter adapter = JourneyPlanAdapter.this;

        /**
         * Seven views are checked, button_container first and title last; the binding is made only
         * when all exist.
         */
        public CoachMarkViewHolder(final View coachMark) {
            super(coachMark);
            // checks each required view and reports the first missing one
            int missingId = R.id.button_container;
            RelativeLayout buttonContainer = (RelativeLayout) ViewBindings.findChildViewById(coachMark, R.id.button_container);
            if (buttonContainer != null) {
                RelativeLayout root = (RelativeLayout) coachMark;
                missingId = R.id.description;
                TextView description = (TextView) ViewBindings.findChildViewById(coachMark, R.id.description);
                if (description != null) {
                    missingId = R.id.dismiss;
                    TextView dismiss = (TextView) ViewBindings.findChildViewById(coachMark, R.id.dismiss);
                    if (dismiss != null) {
                        missingId = R.id.habit_list;
                        Button habitList = (Button) ViewBindings.findChildViewById(coachMark, R.id.habit_list);
                        if (habitList != null) {
                            missingId = R.id.image_arrow;
                            ImageView imageArrow = (ImageView) ViewBindings.findChildViewById(coachMark, R.id.image_arrow);
                            if (imageArrow != null) {
                                missingId = R.id.retake_assessment;
                                TextView retakeAssessment = (TextView) ViewBindings.findChildViewById(coachMark, R.id.retake_assessment);
                                if (retakeAssessment != null) {
                                    missingId = R.id.title;
                                    TextView title = (TextView) ViewBindings.findChildViewById(coachMark, R.id.title);
                                    if (title != null) {
                                        binding = LayoutCoachMarkBinding.bind(coachMark);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String resourceName = coachMark.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        @Override
        public void bind(final Object data) {
            JourneyPlanV2 journeyPlan = (JourneyPlanV2) data;

            // The card's content comes from journeyInfo: when regenerate is false it shows the
            // dismiss link and the plan-length message, when true it shows a title, the retake
            // text and the button row.
            boolean isCheckDay = journeyInfo.getRegenerate();

            if (!isCheckDay) {
                ((TextView) binding.dismiss).setVisibility(View.VISIBLE);
                ((TextView) binding.title).setVisibility(View.GONE);
                ((RelativeLayout) binding.buttonContainer).setVisibility(View.GONE);
                // The plan length fills the string's format argument; for example, a length of 21
                // is passed as that argument to coach_mark_journey_v2.
                String def = context.getString(R.string.coach_mark_journey_v2, journeyInfo.getLength());
                ((TextView) binding.description).setText(def);
            } else {
                ((TextView) binding.dismiss).setVisibility(View.GONE);
                ((TextView) binding.title).setVisibility(View.VISIBLE);
                ((RelativeLayout) binding.buttonContainer).setVisibility(View.VISIBLE);
                String newHabit = context.getString(R.string.time_for_new_habit, journeyInfo.getLength());
                ((TextView) binding.title).setText(newHabit);
                String retake = context.getString(R.string.retake_assessment_text);
                ((TextView) binding.description).setText(retake);
            }

            ((TextView) binding.retakeAssessment).setOnClickListener(new RetakeAssessmentClickListener(this));
            ((Button) binding.habitList).setOnClickListener(new HabitSelectionClickListener(this));

            // Checked after the visibility switch so the dismiss handler is attached only in the
            // non-regenerate state; in the other state the link is hidden and keeps whatever
            // listener it already had.
            if (((TextView) binding.dismiss).getVisibility() == View.VISIBLE) {
                ((TextView) binding.dismiss).setOnClickListener(new CoachMarkLinkSpan(this));
            }
        }

        /**
         * Do injection into this ViewHolder. All fields will be available when
         * completed.
         */
        @Override
        public void inject(final AppComponent component) {
            // Fills the user and analytics fields used by the retake and habit-list listeners;
            // another component type makes the cast throw.
            AppComponentImpl componentImpl = (AppComponentImpl) component;
            user = componentImpl.infoStoreProvider.get();
            managerAnalytics = componentImpl.managerAnalyticsProvider.get();
        }
    }

    /**
     * Card for one habit plan: habit button, name, description, icon, a find-out-why toggle and a
     * proficiency link, greyed out when the plan is locked on a regenerate day.
     */
    public class JourneyPlanViewHolder extends BaseViewHolder {

        public ItemJourneyActionCardV2Binding binding;

        /**
         * Package-visible so JourneyPlanClickListener can reach context, listener and the binding
         * through the holder.
         */
        final JourneyPlanAdapter adapter = JourneyPlanAdapter.this;

        /**
         * Eleven children are checked, bottom_container first and proficiency last; the binding is
         * made only when all are present.
         */
        public JourneyPlanViewHolder(final View card) {
            super(card);
            // checks each required view and reports the first missing one
            int missingId = R.id.bottom_container;
            RelativeLayout bottomContainer = (RelativeLayout) ViewBindings.findChildViewById(card, R.id.bottom_container);
            if (bottomContainer != null) {
                missingId = R.id.card_view;
                CardView cardView = (CardView) ViewBindings.findChildViewById(card, R.id.card_view);
                if (cardView != null) {
                    missingId = R.id.description;
                    TextView description = (TextView) ViewBindings.findChildViewById(card, R.id.description);
                    if (description != null) {
                        missingId = R.id.find_out_why;
                        TextView findOutWhy = (TextView) ViewBindings.findChildViewById(card, R.id.find_out_why);
                        if (findOutWhy != null) {
                            missingId = R.id.habitButtonView;
                            HabitButtonView habitButtonView = (HabitButtonView) ViewBindings.findChildViewById(card, R.id.habitButtonView);
                            if (habitButtonView != null) {
                                missingId = R.id.habit_change_container;
                                LinearLayout habitChangeContainer = (LinearLayout) ViewBindings.findChildViewById(card, R.id.habit_change_container);
                                if (habitChangeContainer != null) {
                                    missingId = R.id.habit_container;
                                    RelativeLayout habitContainer = (RelativeLayout) ViewBindings.findChildViewById(card, R.id.habit_container);
                                    if (habitContainer != null) {
                                        missingId = R.id.habit_icon;
                                        ImageView habitIcon = (ImageView) ViewBindings.findChildViewById(card, R.id.habit_icon);
                                        if (habitIcon != null) {
                                            missingId = R.id.habit_title;
                                            TextView habitTitle = (TextView) ViewBindings.findChildViewById(card, R.id.habit_title);
                                            if (habitTitle != null) {
                                                missingId = R.id.image;
                                                ImageView image = (ImageView) ViewBindings.findChildViewById(card, R.id.image);
                                                if (image != null) {
                                                    missingId = R.id.proficiency;
                                                    TextView proficiency = (TextView) ViewBindings.findChildViewById(card, R.id.proficiency);
                                                    if (proficiency != null) {
                                                        binding = ItemJourneyActionCardV2Binding.bind(card);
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
                }
            }
            String resourceName = card.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        @Override
        public void bind(final Object data) {
            JourneyPlanV2 journeyPlan = (JourneyPlanV2) data;

            // Disabled only when both hold; for example locked true with regenerate false gives
            // false, so a locked plan still looks active outside a regenerate day. The two
            // completion requests, one to mark done and one to undo, are built on each bind and
            // passed to the button with this flag.
            boolean isDisabled = journeyPlan.isLocked() && journeyInfo.getRegenerate();

            ((HabitButtonView) binding.habitButtonView).refresh(
                    habitRepository.setHabitCompleted(journeyPlan.getId(), true),
                    habitRepository.setHabitCompleted(journeyPlan.getId(), false),
                    journeyPlan,
                    isDisabled,
                    journeyInfo.getLength(),
                    listener
            );

            binding.description.setText(journeyPlan.getDescription());
            ((TextView) binding.habitTitle).setText(journeyPlan.getName());

            // The icon list must be non-null. When the URL resolves to null, loading is skipped
            // and the image view is cleared.
            String url = journeyPlan.getIconsList().getImage200x200();
            String absoluteUrl = ImageUtils.toAbsoluteUrl(url);
            // Clearing the icon when no URL resolves stops a recycled card from showing the
            // previous plan's image.
            if (absoluteUrl != null) {
                ImageUtils.loadImageScaled(context, absoluteUrl, (ImageView) binding.habitIcon, ImageView.ScaleType.CENTER);
            } else {
                ((ImageView) binding.habitIcon).setImageDrawable(null);
            }

            // Listeners are recreated on each bind so they hold the plan now shown; type 0 drives
            // the description toggle, type 1 the proficiency message.
            binding.findOutWhy.setOnClickListener(new JourneyPlanClickListener(this, journeyPlan, 0));
            ((TextView) binding.proficiency).setOnClickListener(new JourneyPlanClickListener(this, journeyPlan, 1));

            // Both branches set the same four properties, card colour, title colour, description
            // colour and icon filter, so a recycled card never keeps colours from its previous
            // state.
            if (isDisabled) {
                ((CardView) binding.cardView).setCardBackgroundColor(itemView.getResources().getColor(R.color.disabled_habit));
                ((TextView) binding.habitTitle).setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
                binding.description.setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
                ((ImageView) binding.habitIcon).setColorFilter(ContextCompat.getColor(context, R.color.light));
            } else {
                ((CardView) binding.cardView).setCardBackgroundColor(itemView.getResources().getColor(R.color.enabled_habit));
                ((ImageView) binding.habitIcon).setColorFilter(null);
                ((TextView) binding.habitTitle).setTextColor(ContextCompat.getColor(context, R.color.text_primary));
                binding.description.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
            }
        }

        /**
         * Do injection into this ViewHolder. All fields will be available when
         * completed.
         */
        @Override
        public void inject(final AppComponent component) {
            // Fills the user and analytics fields; JourneyPlanClickListener uses the analytics
            // manager for its find-out-why event.
            AppComponentImpl componentImpl = (AppComponentImpl) component;
            user = componentImpl.infoStoreProvider.get();
            managerAnalytics = componentImpl.managerAnalyticsProvider.get();
        }
    }
}
