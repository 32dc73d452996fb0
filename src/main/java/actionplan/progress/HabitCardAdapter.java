/*
 * Shows a RecyclerView list that mixes four kinds of card: a habit still to do today, a habit
 * already completed, an explanation card and a campaign badge card. getItemViewType picks the card
 * kind from each item's class and, for a Habit, from its completion status in actionPlan.
 * onCreateViewHolder inflates the matching layout, checks that its required child views are
 * present and wraps the result in a binding and holder. onBindViewHolder then passes the raw item
 * to that holder's bind. The holders share the adapter's context, items and actionPlan, so callers
 * must set items and actionPlan before the list is laid out. When a completed card is attached to
 * the window, its habit id is added to dismissedHabitIds.
 */
package actionplan.progress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.metrics.ImageUtils;
import app.metrics.ViewEffectUtils;
import app.remoteconfig.RemoteConfigReader;
import app.storage.ConfigurationPreferences;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import com.allianz.wellness.databinding.ItemDapCampaignBadgeCardBinding;
import com.allianz.wellness.databinding.ItemDapExplanationCardBinding;
import com.allianz.wellness.databinding.ItemDapHabitCardBinding;
import com.allianz.wellness.databinding.ItemDapHabitCompletedCardBinding;
import rewards.RewardPreferences;

import com.allianz.wellness.R;
import com.lorriro.rest.model.lanmetix.ActionPlan;
import com.lorriro.rest.model.lanmetix.LanmeTixInfo;
import com.lorriro.rest.model.lanmetix.CompletedTask;
import com.lorriro.rest.model.lanmetix.Habit;
import com.lorriro.rest.model.lanmetix.HabitProgress;
import com.lorriro.rest.model.icons.IconsInfo;
import com.lorriro.rest.model.icons.Result;
import com.lorriro.rest.model.trackers.TrackerIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HabitCardAdapter extends BaseRecyclerAdapter {

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder switches on. The first
     * two split Habit items by completion status, and the other two follow the item's class.
     */
    private static final int VIEW_TYPE_HABIT_DONE_TODAY = 0;
    private static final int VIEW_TYPE_HABIT_TODAY = 1;
    private static final int ITEM_TYPE_EXPLANATION = 2;
    private static final int ITEM_TYPE_CAMPAIGN_BADGE = 3;

    /**
     * Set from the parent in every onCreateViewHolder call. Every holder's bind and the
     * CampaignBadgeViewHolder constructor read it, so it is null until the first holder has been
     * created.
     */
    public Context context;

    /**
     * Holds the ids of completed habits whose cards have been attached to the window.
     * onViewAttachedToWindow adds each id at most once.
     */
    public List<Integer> dismissedHabitIds = new ArrayList<>();

    /**
     * Each entry must be a Habit, a CampaignBadgeItem or an ExplanationItem. Any other class is
     * typed as an explanation card, and ExplanationViewHolder.bind then fails on its cast. A null
     * list shows as empty.
     */
    public List<Object> items;
    /**
     * Every holder's bind and getItemViewType read this plan to look up completion, progress and
     * today's task for a habit.
     */
    public ActionPlan actionPlan;
    public SectionMarker sectionMarker;

    /**
     * Looks up a child view of an inflated layout and fails if the layout does not contain it.
     */
    private static View requireView(View root, int id) {
        View child = ViewBindings.findChildViewById(root, id);
        if (child == null) {
            // The message uses the resource entry name instead of the bare integer id, so a layout
            // that lacks the view is named in the failure.
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent before any holder is built, because the holder constructors and
        // later bind calls use this context.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        BaseViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_HABIT_DONE_TODAY: {
                view = inflater.inflate(R.layout.item_dap_habit_completed_card, parent, false);
                // Each lookup only checks that the view exists and throws with its resource name
                // if it is missing. The holders reach the views through the generated binding, not
                // through these locals.
                Button habitDismissButton = (Button) requireView(view, R.id.habit_dismiss_button);
                ImageView habitIcon = (ImageView) requireView(view, R.id.habit_icon);
                LinearLayout habitInfoContainer = (LinearLayout) requireView(view, R.id.habit_info_container);
                ImageView habitLogo = (ImageView) requireView(view, R.id.habit_logo);
                FrameLayout habitLogoContainer = (FrameLayout) requireView(view, R.id.habit_logo_container);
                TextView habitSubtitle = (TextView) requireView(view, R.id.habit_subtitle);
                TextView habitTitle = (TextView) requireView(view, R.id.habit_title);
                Button habitUnlockButton = (Button) requireView(view, R.id.habit_unlock_button);
                ProgressBar progressBar = (ProgressBar) requireView(view, R.id.progress_bar);
                LinearLayout serviceInfoContainer = (LinearLayout) requireView(view, R.id.service_info_container);
                TextView serviceInfoText = (TextView) requireView(view, R.id.service_info_text);
                ImageView starFour = (ImageView) requireView(view, R.id.star_four);
                ImageView starOne = (ImageView) requireView(view, R.id.star_one);
                ImageView starTwo = (ImageView) requireView(view, R.id.star_two);
                ItemDapHabitCompletedCardBinding binding = ItemDapHabitCompletedCardBinding.bind(view);
                viewHolder = new CompletedHabitViewHolder(binding);
                break;
            }
            case VIEW_TYPE_HABIT_TODAY: {
                view = inflater.inflate(R.layout.item_dap_habit_card, parent, false);
                RelativeLayout bottomContainer = (RelativeLayout) requireView(view, R.id.bottom_container);
                // The root of the habit layout must itself be a CardView, or this cast throws
                // ClassCastException.
                CardView cardView = (CardView) view;
                LinearLayout expandedButtonsContainer = (LinearLayout) requireView(view, R.id.expanded_buttons_container);
                LinearLayout habitChangeContainer = (LinearLayout) requireView(view, R.id.habit_change_container);
                TextView habitChangeText = (TextView) requireView(view, R.id.habit_change_text);
                TextView habitDescription = (TextView) requireView(view, R.id.habit_description);
                TextView habitDescriptionShowMore = (TextView) requireView(view, R.id.habit_description_show_more);
                Button habitDoneButton = (Button) requireView(view, R.id.habit_done_button);
                LinearLayout habitDoneInfoContainer = (LinearLayout) requireView(view, R.id.habit_done_info_container);
                TextView habitDoneInfoText = (TextView) requireView(view, R.id.habit_done_info_text);
                TextView habitIndicatorLabel = (TextView) requireView(view, R.id.habit_indicator_label);
                ImageView habitLogo = (ImageView) requireView(view, R.id.habit_logo);
                LinearLayout habitMissedDayContainer = (LinearLayout) requireView(view, R.id.habit_missed_day_container);
                TextView habitMissedDayText = (TextView) requireView(view, R.id.habit_missed_day_text);
                RatingBar habitRatingBar = (RatingBar) requireView(view, R.id.habit_rating_bar);
                TextView habitTitle = (TextView) requireView(view, R.id.habit_title);
                ImageView habitUndoButton = (ImageView) requireView(view, R.id.habit_undo_button);
                ProgressBar progressBar = (ProgressBar) requireView(view, R.id.progress_bar);
                ItemDapHabitCardBinding binding = ItemDapHabitCardBinding.bind(view);
                viewHolder = new HabitViewHolder(binding);
                break;
            }
            case ITEM_TYPE_EXPLANATION: {
                view = inflater.inflate(R.layout.item_dap_explanation_card, parent, false);
                CardView cardView = (CardView) view;
                View divider = requireView(view, R.id.divider);
                TextView earnPoint = (TextView) requireView(view, R.id.earn_point);
                TextView explanationDescription = (TextView) requireView(view, R.id.explanation_description);
                TextView explanationDismiss = (TextView) requireView(view, R.id.explanation_dismiss);
                TextView explanationTitle = (TextView) requireView(view, R.id.explanation_title);
                LinearLayout rewardPointContainer = (LinearLayout) requireView(view, R.id.reward_point_container);
                ItemDapExplanationCardBinding binding = ItemDapExplanationCardBinding.bind(view);
                viewHolder = new ExplanationViewHolder(binding);
                break;
            }
            case ITEM_TYPE_CAMPAIGN_BADGE: {
                view = inflater.inflate(R.layout.item_dap_campaign_badge_card, parent, false);
                ImageView badgeClock = (ImageView) requireView(view, R.id.badge_clock);
                TextView badgeDaysLeft = (TextView) requireView(view, R.id.badge_days_left);
                TextView badgeDescription = (TextView) requireView(view, R.id.badge_description);
                TextView badgeFindMore = (TextView) requireView(view, R.id.badge_find_more);
                ImageView badgeImage = (ImageView) requireView(view, R.id.badge_image);
                RelativeLayout badgeTimeContainer = (RelativeLayout) requireView(view, R.id.badge_time_container);
                TextView badgeTitle = (TextView) requireView(view, R.id.badge_title);
                ItemDapCampaignBadgeCardBinding binding = ItemDapCampaignBadgeCardBinding.bind(view);
                viewHolder = new CampaignBadgeViewHolder(binding);
                break;
            }
            // getItemViewType only returns the four codes above, so this branch is not reached
            // from it. Any other code would return a null holder.
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * The item class must match the holder chosen by getItemViewType for the same position,
     * because each bind casts the item to the type it expects.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(items.get(position));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only completed habit cards are tracked here. Other holders pass through without effect.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        if (viewHolder instanceof HabitCardAdapter.CompletedHabitViewHolder) {
            HabitCardAdapter.CompletedHabitViewHolder completedHolder = (HabitCardAdapter.CompletedHabitViewHolder) viewHolder;
            // The tag is the Habit that CompletedHabitViewHolder.bind stored on the root view, so
            // a card without a tag has no id to record.
            if (completedHolder.itemView != null && completedHolder.itemView.getTag() != null) {
                final int habitId = ((Habit) completedHolder.itemView.getTag()).getId();
                // The contains check keeps duplicates out when the same card is detached and
                // attached again while scrolling. For example, attaching the card of habit 7 twice
                // still leaves a single 7 in the list.
                if (!dismissedHabitIds.contains(habitId)) {
                    dismissedHabitIds.add(habitId);
                }
                if (completedHolder.itemView != null) {
                    completedHolder.itemView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof Habit) {
            // A Habit counts as completed only by this check against actionPlan. A habit switches
            // card type only when the adapter rebinds its position.
            if (LanmeTixInfo.isHabitCompleted(actionPlan, (Habit) item)) {
                return VIEW_TYPE_HABIT_DONE_TODAY;
            }
            return VIEW_TYPE_HABIT_TODAY;
        } else if (item instanceof CampaignBadgeItem) {
            return ITEM_TYPE_CAMPAIGN_BADGE;
        } else {
            // Any item that is neither a Habit nor a CampaignBadgeItem falls through to the
            // explanation card.
            return ITEM_TYPE_EXPLANATION;
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be attached before items is
        // assigned.
        return items == null ? 0 : items.size();
    }

    public interface SectionMarker {
        // Marker interface
    }

    /**
     * Holds the title and description that ExplanationViewHolder.bind sets directly on its two
     * text views.
     */
    public static class ExplanationItem {
        public String title;
        public String description;

        public ExplanationItem(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }

    /**
     * Has no fields. Only its class matters, because it selects the campaign badge card.
     */
    public static class CampaignBadgeItem {
    }

    /**
     * Binds a habit that getItemViewType did not class as completed. Every bind resets each view
     * it changes, because a recycled holder may still show another habit's state.
     */
    public class HabitViewHolder extends BaseViewHolder {

        public ItemDapHabitCardBinding binding;
        public final HabitCardAdapter adapter = HabitCardAdapter.this;

        private final Drawable defaultUndoDrawable;

        public HabitViewHolder(ItemDapHabitCardBinding itemIndDailyHabitCardBinding) {
            super(itemIndDailyHabitCardBinding.getRoot());
            binding = itemIndDailyHabitCardBinding;
            // Captured once from the inflated layout, so the not-done branch of bind can restore
            // the original icon after the done branch replaced it with the green tick.
            defaultUndoDrawable = ((ImageView) binding.habitUndoButton).getDrawable();
        }

        @Override
        public void inject(AppComponent component) {
            // The cast requires the component to be AppComponentImpl. bind later reads user, so
            // inject must run before bind.
            AppComponentImpl appComponent = (AppComponentImpl) component;
            user = appComponent.infoStoreProvider.get();
            managerAnalytics = appComponent.managerAnalyticsProvider.get();
        }

        @Override
        public void bind(Object item) {

            Habit habit = (Habit) item;
            // The tag lets onViewAttachedToWindow and code holding only the view recover the bound
            // Habit.
            itemView.setTag(habit);

            binding.habitTitle.setText(habit.getName());
            binding.habitDescription.setText(habit.getDescription());
            final Result result = user.iconsInfo.getIcon(IconsInfo.IconType.GLOBAL, habit.getIcon());
            // If no icon matches, the image source stays null and loadImageScaled still runs on
            // the logo view.
            final String imageSrc = result == null ? null : ImageUtils.toAbsoluteUrl(result.getSmallUrl());

            ImageUtils.loadImageScaled(context, imageSrc, binding.habitLogo, ImageView.ScaleType.CENTER_INSIDE);

            // The rating bar shows one star per required completion and fills one star per
            // completed task. With a frequency of 5 and 3 tasks done, it shows 3 of 5 stars and
            // the label is formatted with the values 3 and 5.
            final int completedTasksCount = LanmeTixInfo.getHabitCompletedTasksCount(actionPlan, habit);

            final int habitFrequency = habit.getFrequency();
            ((RatingBar) binding.habitRatingBar).setNumStars(habitFrequency);

            ((RatingBar) binding.habitRatingBar).setRating(completedTasksCount);

            final String frequencyText = context.getString(R.string.habit_frequency_counter, completedTasksCount, habitFrequency);
            binding.habitIndicatorLabel.setText(frequencyText);

            // Collapses the description on every bind, so a recycled holder never keeps another
            // habit's expanded state.
            showTapToLearn();

            // The spinner is tinted white and hidden here, so each bind starts with no loading
            // indicator shown.
            binding.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, android.R.color.white), PorterDuff.Mode.SRC_IN);
            binding.progressBar.setVisibility(View.GONE);

            // A task logged for today decides which of the two branches below styles the card,
            // independent of the completion check in getItemViewType.
            final CompletedTask task = LanmeTixInfo.getTaskHabitToday(actionPlan, habit.getId());
            final boolean isCompleted = task != null;
            boolean ifAuto = false;
            // True Case - Habit is updated manually
            // False Case - Habit is updated via services

            if (isCompleted) {
                // UI for Habits Completed
                Resources resources = itemView.getResources();
                // The done branch and the not-done branch set the same group of properties
                // (background, undo icon, info and done visibility, title color and
                // strike-through, logo tint) to opposite values, which keeps recycled cards
                // consistent.
                final int colorBgLight = resources.getColor(R.color.background);

                // On a CardView the card color is changed instead of replacing its background
                // drawable. A plain background color would replace the card's rounded background.
                if (itemView instanceof CardView) {
                    ((CardView) itemView).setCardBackgroundColor(colorBgLight);
                } else {
                    itemView.setBackgroundColor(colorBgLight);
                }
                ((ImageView) binding.habitUndoButton).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tick_circle_green));
                ((ImageView) binding.habitUndoButton).setEnabled(true);

                // Applied after enabling the button, so the tick icon gives touch feedback.
                ViewEffectUtils.setRippleBackground((ImageView) binding.habitUndoButton);

                binding.habitDoneInfoText.setVisibility(View.VISIBLE);
                ((LinearLayout) binding.habitDoneInfoContainer).setVisibility(View.VISIBLE);
                // The done button and the done-info container are never both visible. The not-done
                // branch swaps them back.
                binding.habitDoneButton.setVisibility(View.GONE);

                binding.habitTitle.setTextColor(resources.getColor(R.color.grey_disabled, null));
                // The OR adds strike-through while keeping the other paint flags. The not-done
                // branch clears only this bit again.
                binding.habitTitle.setPaintFlags(binding.habitTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // The grey tint is removed in the not-done branch by clearColorFilter.
                ImageUtils.tintImageView(binding.habitLogo, R.color.grey_disabled);

                final Resources showResources = itemView.getResources();
                final String service = task.getService();
                String showText;
                // An empty service means a manual check-off, sets ifAuto and keeps the undo button
                // at full opacity. The MANUAL_INPUT id and real tracker ids get their own texts
                // and a half-transparent undo button. For example, a tracker id produces the
                // checked_off_by_service text with that tracker's name.
                if (TextUtils.isEmpty(service)) {
                    showText = showResources.getString(R.string.checked_off_manually_today);
                    ifAuto = true;
                } else if (TrackerIds.MANUAL_INPUT.getId().equals(service)) {
                    showText = showResources.getString(R.string.checked_off_by_manual_data);
                } else {
                    final String providerName = user.trackersInfo.getTrackerName(service, itemView.getContext());
                    showText = showResources.getString(R.string.checked_off_by_service, providerName);
                }
                binding.habitDoneInfoText.setText(showText);

                if (binding.habitUndoButton != null) {
                    ((ImageView) binding.habitUndoButton).setAlpha(ifAuto ? 1.0f : 0.5f);
                }

            } else {
                // UI for Habits to be Completed
                final int colorBgLight = ContextCompat.getColor(itemView.getContext(), android.R.color.white);
                ((ImageView) binding.habitUndoButton).setImageDrawable(defaultUndoDrawable);
                ((ImageView) binding.habitUndoButton).setAlpha(1.0f);
                // Together with the two preceding undo-button resets, this undoes the done
                // branch's tick icon, its dimmed alpha and its grey background.
                if (itemView instanceof CardView) {
                    ((CardView) itemView).setCardBackgroundColor(colorBgLight);
                } else {
                    itemView.setBackgroundColor(colorBgLight);
                }

                // For a new habit, the title becomes the habit_new string in green, followed by a
                // space and the name that was set above. The span covers only the prefix, so the
                // name keeps the normal title color.
                boolean isNewHabit = LanmeTixInfo.isNewHabit(actionPlan, habit);
                if (isNewHabit) {
                    String originalString = " " + binding.habitTitle.getText().toString();
                    String prefixString = itemView.getResources().getString(R.string.habit_new);
                    SpannableString spannableString = new SpannableString(prefixString);
                    spannableString.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.green)), 0, prefixString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.habitTitle.setText(spannableString, TextView.BufferType.SPANNABLE);
                    binding.habitTitle.append(originalString);
                }

                // Restores the outline style, green text, label and enabled state, because
                // applyCompletedButtonStyle switches the button to filled, white and disabled.
                binding.habitDoneButton.setVisibility(View.VISIBLE);
                binding.habitDoneButton.setBackgroundResource(R.drawable.bg_btn_green_outline);
                binding.habitDoneButton.setTextColor(context.getResources().getColor(R.color.green));
                binding.habitDoneButton.setText(context.getResources().getString(R.string.habit_done_today));
                binding.habitDoneButton.setEnabled(true);

                ((LinearLayout) binding.habitDoneInfoContainer).setVisibility(View.GONE);
                binding.habitTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_primary));

                // The AND with the inverted flag clears only strike-through, undoing the done
                // branch on a recycled card.
                binding.habitTitle.setPaintFlags(binding.habitTitle.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                if (binding.habitLogo != null) {
                    // Removes the grey tint from the done branch. invalidate forces the logo to
                    // redraw without it.
                    binding.habitLogo.clearColorFilter();
                    binding.habitLogo.invalidate();
                }
            }

            // The listeners are created again on every bind with this holder and the current
            // habit, so a recycled card acts on the habit it now shows.
            binding.getRoot().setOnClickListener(new DescriptionToggleClickListener(this, habit));
            binding.habitDoneButton.setOnClickListener(new PaddingAnimationClickListener(this, habit));
            ((ImageView) binding.habitUndoButton).setOnClickListener(new HabitCheckClickListener(this, habit));
            ((LinearLayout) binding.habitMissedDayContainer).setOnClickListener(new BackfillClickListener(this, habit));
            ((LinearLayout) binding.habitChangeContainer).setOnClickListener(new ChangeHabitClickListener(this, habit));
        }

        /**
         * Tap to learn more
         */
        public final void showTapToLearn() {
            // Limits the description to two lines and hides the expanded buttons, which is the
            // collapsed state that every bind starts from.
            binding.habitDescription.setMaxLines(2);
            binding.habitDescriptionShowMore.setText(R.string.tap_learn_more);
            ((LinearLayout) binding.expandedButtonsContainer).setVisibility(View.GONE);
        }

        public final void applyCompletedButtonStyle() {
            // Switches the done button to a filled green, disabled look. Only the left padding is
            // widened to padding_xxlarge, and the top, right and bottom padding are kept.
            final int paddingSide = (int) context.getResources().getDimension(R.dimen.padding_xxlarge);
            binding.habitDoneButton.setBackgroundResource(R.drawable.bg_btn_green);
            binding.habitDoneButton.setTextColor(context.getResources().getColor(android.R.color.white));
            binding.habitDoneButton.setPadding(paddingSide, binding.habitDoneButton.getPaddingTop(), binding.habitDoneButton.getPaddingRight(), binding.habitDoneButton.getPaddingBottom());
            binding.habitDoneButton.setEnabled(false);
        }
    }

    /**
     * Binds a habit that getItemViewType classed as completed. It offers an unlock button or a
     * dismiss button and can show which service checked the habit off.
     */
    public class CompletedHabitViewHolder extends BaseViewHolder {

        public ItemDapHabitCompletedCardBinding binding;
        public final HabitCardAdapter adapter = HabitCardAdapter.this;

        public CompletedHabitViewHolder(ItemDapHabitCompletedCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // RecyclerView does not put this holder back into its pool, so its views are never
            // reused for another item. That is why bind sets the strike-through and never clears
            // it.
            setIsRecyclable(false);
        }

        @Override
        public void inject(AppComponent component) {
            // The cast requires the component to be AppComponentImpl. bind reads user, so inject
            // must run first.
            AppComponentImpl appComponent = (AppComponentImpl) component;
            user = appComponent.infoStoreProvider.get();
            managerAnalytics = appComponent.managerAnalyticsProvider.get();
        }

        @Override
        public void bind(Object item) {
            final Habit habit = (Habit) item;
            // onViewAttachedToWindow reads this tag to add the habit id to dismissedHabitIds.
            itemView.setTag(habit);

            final Result result = user.iconsInfo.getIcon(IconsInfo.IconType.GLOBAL, habit.getIcon());
            final String imageSrc = result == null ? null : ImageUtils.toAbsoluteUrl(result.getSmallUrl());
            ImageUtils.loadImageScaled(context, imageSrc, (ImageView) binding.habitIcon, ImageView.ScaleType.CENTER_INSIDE);
            // The icon is tinted white after loading, unlike the today card, which tints it grey
            // only once done.
            ImageUtils.tintImageView((ImageView) binding.habitIcon, android.R.color.white);

            ((TextView) binding.habitTitle).setText(habit.getName());
            TextView habitTitle = (TextView) binding.habitTitle;
            habitTitle.setPaintFlags(habitTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            ((LinearLayout) binding.serviceInfoContainer).setVisibility(View.GONE);

            // The service line stays hidden unless three checks pass: progress exists, a task is
            // recorded on its completion date, and that task names a service. An empty service
            // shows nothing here, whereas the today card shows a manual check-off text for it.
            final HabitProgress progress = LanmeTixInfo.getHabitProgressFromId(actionPlan, habit.getId());
            if (progress != null) {
                CompletedTask taskAuto = LanmeTixInfo.getTaskHabitForDate(actionPlan, habit.getId(), progress.getDateCompleted());
                if (taskAuto != null) {
                    if (!TextUtils.isEmpty(taskAuto.getService())) {
                        ((LinearLayout) binding.serviceInfoContainer).setVisibility(View.VISIBLE);
                        final Resources resources = itemView.getResources();
                        final String service = taskAuto.getService();

                        String checkOffText;
                        // The MANUAL_INPUT id gets a fixed text. Any other service id is resolved
                        // to a tracker name and placed in the checked_off_by_service text.
                        if (TrackerIds.MANUAL_INPUT.getId().equals(service)) {
                            checkOffText = resources.getString(R.string.checked_off_by_manual_data);
                        } else {
                            final String providerName = user.trackersInfo.getTrackerName(service, itemView.getContext());
                            checkOffText = resources.getString(R.string.checked_off_by_service, providerName);
                        }
                        ((TextView) binding.serviceInfoText).setText(checkOffText);
                    }
                }
            }

            // Exactly one of the unlock and dismiss buttons is visible, chosen by whether the
            // habit's progress allows unlocking a new habit.
            final boolean canUnlockNewHabit = LanmeTixInfo.canUnlockNewHabit(LanmeTixInfo.getHabitProgressFromId(actionPlan, habit.getId()));
            ((Button) binding.habitUnlockButton).setVisibility(canUnlockNewHabit ? View.VISIBLE : View.GONE);
            ((Button) binding.habitDismissButton).setVisibility(canUnlockNewHabit ? View.GONE : View.VISIBLE);
            ((ProgressBar) binding.progressBar).setVisibility(View.GONE);
            ((Button) binding.habitUnlockButton).setOnClickListener(new HabitUnlockClickListener(this));
            ((Button) binding.habitDismissButton).setOnClickListener(new HabitDismissClickListener(this));
        }

    }

    /**
     * Binds an ExplanationItem and, when rewards are on, adds a line about the points earned by
     * checking off a habit.
     */
    public class ExplanationViewHolder extends BaseViewHolder {

        public ConfigurationPreferences preferences;
        public RemoteConfigReader featureFlags;
        public RewardPreferences rewardInfo;
        public ItemDapExplanationCardBinding binding;
        public final HabitCardAdapter adapter = HabitCardAdapter.this;

        public ExplanationViewHolder(ItemDapExplanationCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void inject(AppComponent component) {
            // Besides user and analytics, this holder needs the preferences, the remote config
            // flags and the reward preferences. bind reads featureFlags and rewardInfo, so inject
            // must run first.
            AppComponentImpl appComponent = (AppComponentImpl) component;
            user = appComponent.infoStoreProvider.get();
            managerAnalytics = appComponent.managerAnalyticsProvider.get();
            preferences = appComponent.userStorageProvider.get();
            featureFlags = appComponent.remoteConfigReader();
            rewardInfo = appComponent.rewardPreferencesProvider.get();
        }

        @SuppressLint("StringFormatMatches")
        @Override
        public void bind(Object item) {
            // Fails with ClassCastException if any other item type reaches this holder.
            final ExplanationItem explanationItem = (ExplanationItem) item;
            ((TextView) binding.explanationTitle).setText(explanationItem.title);
            ((TextView) binding.explanationDescription).setText(explanationItem.description);

            // The divider and the reward container are shown or hidden together, based on this
            // flag alone.
            final boolean isRewardsEnabled = featureFlags.isRewardsEnabled();
            if (isRewardsEnabled) {
                // The daily cap is passed as a plain Object straight into the string format,
                // together with the reward name.
                final Object dailyCap = rewardInfo.getDailyCap();
                String name = rewardInfo.getName();
                // Falls back to the reward_points string when no reward name is stored.
                if (name == null) {
                    name = itemView.getContext().getString(R.string.reward_points);
                }
                ((TextView) binding.earnPoint).setText(itemView.getContext().getString(R.string.reward_earn_points_check_off_habit, dailyCap, name));
                ((View) binding.divider).setVisibility(View.VISIBLE);
                ((LinearLayout) binding.rewardPointContainer).setVisibility(View.VISIBLE);
            } else {
                ((View) binding.divider).setVisibility(View.GONE);
                ((LinearLayout) binding.rewardPointContainer).setVisibility(View.GONE);
            }

            ((TextView) binding.explanationDismiss).setOnClickListener(new CoachDismissClickListener(this));
        }
    }

    /**
     * Binds a CampaignBadgeItem onto the badge card. The item carries no data, so only its
     * presence is checked.
     */
    public class CampaignBadgeViewHolder extends BaseViewHolder {

        public ItemDapCampaignBadgeCardBinding binding;
        public final HabitCardAdapter adapter = HabitCardAdapter.this;

        /**
         * The constructor sets the title font from the adapter's context, so this holder must be
         * built after onCreateViewHolder has assigned context.
         */
        public CampaignBadgeViewHolder(ItemDapCampaignBadgeCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            ((TextView) binding.badgeTitle).setTypeface(ResourcesCompat.getFont(context, R.font.brand_bold));
        }

        @Override
        public void inject(AppComponent component) {
            // The cast requires the component to be AppComponentImpl, and it supplies user and
            // analytics the same way as the other holders.
            AppComponentImpl appComponent = (AppComponentImpl) component;
            user = appComponent.infoStoreProvider.get();
            managerAnalytics = appComponent.managerAnalyticsProvider.get();
        }

        @Override
        public void bind(Object item) {
            // Throws NullPointerException for a null item and ClassCastException for an item of
            // another type.
            Objects.requireNonNull((CampaignBadgeItem) item);

            // The badge image is loaded with a null source, and the title is cleared.
            ImageUtils.loadImageScaled(context, null, (ImageView) binding.badgeImage, ImageView.ScaleType.CENTER);
            ((TextView) binding.badgeTitle).setText(null);

            // The days-left text is taken from the campaign_days_remaining plurals with both the
            // quantity and the format argument set to 0.
            final String daysLeftText = context.getResources().getQuantityString(R.plurals.campaign_days_remaining, 0, 0);
            ((TextView) binding.badgeDaysLeft).setText(daysLeftText);
            ((TextView) binding.badgeDescription).setVisibility(View.VISIBLE);

            ((TextView) binding.badgeFindMore).setOnClickListener(new FirstCheckCloseListener(this));
        }
    }

}
