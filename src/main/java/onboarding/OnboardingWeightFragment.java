/*
 * Onboarding step where the user picks a body weight by scrolling a horizontal ruler list, shown
 * in kilograms, pounds or stones according to the user's weight unit. bindViews starts from the
 * stored weight, scrolls the ruler to the middle of its positions and attaches a scroll listener.
 * By comparing visible item positions between callbacks, the listener finds the scroll direction
 * and moves weightKg by a step that depends on whether the list is being dragged or is flinging.
 * Each change is clamped, wrapped in a new UserWeight and redrawn by updateWeightLabels. validate
 * saves that UserWeight into the onboarding info.
 */
package onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.me.UserWeight;
import com.lorriro.rest.model.me.units.WeightUnits;

import java.util.Iterator;

import app.medication.EmptyIterators;
import app.metrics.UnitFormatter;
import app.ruler.RulerAdapter;
import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
public class OnboardingWeightFragment extends JourneyDetailsFragment {
    public static final String TAG = OnboardingWeightFragment.class.getSimpleName();
    /**
     * Created in bindViews and read by the scroll listener for visible positions.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Visible range seen at the previous callback; a drop in the first position means the list
     * moved toward lower positions, and a rise in the last means higher.
     */
    public int firstVisiblePos;
    public int lastVisiblePos;
    /**
     * The step size to apply on the weightKg value for each user scroll event.
     */
    public float scrollStep;
    /**
     * Working weight in kilograms that the listener changes; userWeight is rebuilt from it after
     * each change.
     */
    public float weightKg;

    public WeightStepViews binding;

    /**
     * Value that validate stores; it starts as the stored weight and is replaced on every scroll
     * step.
     */
    public UserWeight userWeight;
    /**
     * Becomes true on the first horizontal movement, so the slider hint fades only once.
     */
    public boolean userScrolled;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.onboarding_weight_title);
    }

    @Override
    public void prefillAnswer() {
        // Position Integer.MAX_VALUE / 2 (1073741823), with its start 30 px left of the edge,
        // leaves room to scroll either way; weight is not derived from position, so this moves the
        // ruler without changing weightKg.
        layoutManager.scrollToPositionWithOffset(Integer.MAX_VALUE / 2, -30);
        updateWeightLabels();
    }

    @Override
    public void bindViews() {

        // Resets the step so a rebind starts with no pending movement.
        scrollStep = 0f;

        userWeight = getOnboardingInfo().getUserWeight();
        // getKilograms is called directly, so the stored UserWeight must be non-null here.
        weightKg = userWeight.getKilograms();
        userScrolled = false;

        ((RecyclerView) binding.weightView).setHasFixedSize(true);

        ((RecyclerView) binding.weightView).setAdapter(new RulerAdapter());

        binding.getRoot().getContext();
        layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        ((RecyclerView) binding.weightView).setLayoutManager(layoutManager);

        // The same centring as prefillAnswer, done before the listener is attached.
        layoutManager.scrollToPositionWithOffset(Integer.MAX_VALUE / 2, -30);

        ((RecyclerView) binding.weightView).addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView rv, int i) {

            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {

                // Only the first callback with horizontal movement fades out the slider image,
                // over 500 ms with an accelerating curve.
                if (!userScrolled && dx != 0) {
                    userScrolled = true;
                    ((ImageView) binding.weightViewSlider).animate().alpha(0f).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
                }

                // While flinging, the step grows with dx: dx = 300 px gives 300 / 150 = 2 kg per
                // callback. Dragging uses a fixed 0.03 kg, and any other state gives 0.
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrollStep = Math.abs(dx / 150f);
                } else if (rv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrollStep = 0.03f;
                } else {
                    scrollStep = 0f;
                }

                // Weight changes only when the visible item range shifts, not on every pixel; a
                // lower first position subtracts the step and a higher last position adds it.
                if (firstVisiblePos > layoutManager.findFirstVisibleItemPosition()) {
                    weightKg -= scrollStep;
                    clampWeight();
                    userWeight = new UserWeight(weightKg);
                    updateWeightLabels();
                } else if (lastVisiblePos < layoutManager.findLastVisibleItemPosition()) {
                    weightKg += scrollStep;
                    clampWeight();
                    userWeight = new UserWeight(weightKg);
                    updateWeightLabels();
                }

                // Updated after the comparison so the next callback compares against this one.
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePos = layoutManager.findLastVisibleItemPosition();
            }
        });

        firstVisiblePos = layoutManager.findFirstVisibleItemPosition(); // remember the visible range to detect the scroll direction
        lastVisiblePos = layoutManager.findLastVisibleItemPosition();


        // KG shows only the kilogram label and LB only pounds; any other unit leaves only the
        // stones label visible.
        WeightUnits weightUnit = getOnboardingInfo().getUserCalteTro().getWeightUnit();
        if (weightUnit == WeightUnits.KG) {
            ((TextView) binding.poundsText).setVisibility(View.GONE);
            ((TextView) binding.stonesText).setVisibility(View.GONE);
        } else if (weightUnit == WeightUnits.LB) {
            ((TextView) binding.kilogramsText).setVisibility(View.GONE);
            ((TextView) binding.stonesText).setVisibility(View.GONE);
        } else {
            ((TextView) binding.poundsText).setVisibility(View.GONE);
            ((TextView) binding.kilogramsText).setVisibility(View.GONE);
        }

        trackPageView(EventLabel.ONBOARDING.toString() + EventLabel.WEIGHT.toString());
    }

    @Override
    public boolean validate() {
        // Always returns true; if the user never scrolled, this stores a UserWeight that is the
        // stored value from bindViews.
        getOnboardingInfo().setUserWeight(userWeight);
        trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.WEIGHT);
        return true;
    }

    public final void updateWeightLabels() {

        // Returns early when the label views are absent.
        if (binding.kilogramsText == null || binding.poundsText == null)
            return;

        // Kilograms are shown with one decimal place and pounds as a whole number; the stones text
        // comes from the pounds value through the formatter, using the activity.
        String kilogramsText = UnitFormatter.formatDecimal(userWeight.getKilograms(), 1, 1) + " " + getString(R.string.weight_kg);
        String poundText = UnitFormatter.formatDecimal(userWeight.getPoundsValue(), 0, 0) + " " + getString(R.string.weight_lb);

        String stoneText = UnitFormatter.formatPoundsAsStones(getActivity(), userWeight.getPoundsValue());

        ((TextView) binding.kilogramsText).setText(kilogramsText);
        ((TextView) binding.poundsText).setText(poundText);
        ((TextView) binding.stonesText).setText(stoneText);
    }

    /**
     * Keeps weightKg between 1 and 272.15543 kg. Returns 1 when it capped the value at the top, 2
     * when it raised it to 1 (for example 0.98 becomes 1 and returns 2), and 0 when unchanged; the
     * listener ignores this result.
     */
    public final int clampWeight() {
        if (weightKg > 272.15543f) {
            weightKg = 272.15543f;
            return 1;
        }
        if (weightKg < 1f) {
            weightKg = 1f;
            return 2;
        }
        return 0;
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    @Override
    public String getScreenName() {
        Iterator iterator = EmptyIterators.empty();
        // Unlike the sibling steps, the base name here is not the class name.
        String screenName = "OnboardingWeight";
        // each remaining segment is appended as a path part
        while (iterator.hasNext()) {
            screenName = PathJoiner.join(screenName, "/", (String) iterator.next());
        }
        return screenName;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The container only supplies layout parameters, since attachToRoot is false.
        View view = inflater.inflate(R.layout.fragment_onboarding_weight, container, false);
        // id of the view being looked up, reported if it is missing
        int id = R.id.spacing_bottom;
        View spacingBottom = ViewBindings.findChildViewById(view, R.id.spacing_bottom);
        if (spacingBottom != null) {
            // id tracks the view being looked up, so the exception names the first one missing in
            // this chain.
            id = R.id.weight_kilograms_text;
            TextView kilogramsText = (TextView) ViewBindings.findChildViewById(view, R.id.weight_kilograms_text);
            if (kilogramsText != null) {
                id = R.id.weight_pounds_text;
                TextView poundsText = (TextView) ViewBindings.findChildViewById(view, R.id.weight_pounds_text);
                if (poundsText != null) {
                    id = R.id.weight_stones_text;
                    TextView stonesText = (TextView) ViewBindings.findChildViewById(view, R.id.weight_stones_text);
                    if (stonesText != null) {
                        id = R.id.weight_view;
                        RecyclerView weightView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.weight_view);
                        if (weightView != null) {
                            id = R.id.weight_view_slider;
                            ImageView weightViewSlider = (ImageView) ViewBindings.findChildViewById(view, R.id.weight_view_slider);
                            if (weightViewSlider != null) {
                                // The layout root is cast to RelativeLayout, so the layout's top
                                // element must be one.
                                binding = new WeightStepViews((RelativeLayout) view, spacingBottom, kilogramsText,
                                        poundsText, stonesText, weightView, weightViewSlider);
                                return binding.getRoot();
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        // Any missing view aborts creation with its resource name, before bindViews can touch the
        // holder.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
