/*
 * Lets the user set a height on a BuddyHeightView, using touch or plus and minus buttons, and
 * shows it in centimetres or in feet and inches. bindViews reads the stored UserHeight into
 * userHeight and registers this fragment as the view's listener; prefillAnswer pushes that height
 * into the view on resume. onHeightChanged replaces userHeight and relabels. validate writes
 * userHeight back to OnboardingInfo and always passes, so this skippable step never blocks.
 */
package onboarding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.changetarget.ui.PathJoiner;
import com.allianz.wellness.databinding.FragmentOnboardingHeightBinding;
import app.medication.EmptyIterators;
import app.metrics.UnitFormatter;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.me.UserHeight;
import com.lorriro.rest.model.me.units.HeightUnits;
import com.lorriro.ui.views.height.BuddyHeightView;

import java.util.Iterator;

public class OnboardingHeightFragment extends OnboardingStepFragment implements BuddyHeightView.HeightListener {

    public static final String TAG = OnboardingHeightFragment.class.getSimpleName();

    public FragmentOnboardingHeightBinding binding;

    /**
     * Working copy of the height, written back to OnboardingInfo only in validate.
     */
    public UserHeight userHeight;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentOnboardingHeightBinding.bind(inflater.inflate(R.layout.fragment_onboarding_height, container, false));
        return binding.getRoot();
    }

    @Override
    public String getStepTag() {
        return TAG;
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.onboarding_height_title);
    }

    @Override
    public void prefillAnswer() {
        ((BuddyHeightView) binding.buddyHeightView).setUserHeight(userHeight.getHeightInCm());
        // Relabels from the fragment's own userHeight, so the label matches what validate will
        // store.
        updateHeightLabel();
    }

    @Override
    public void bindViews() {
        // Loaded here because bindViews runs inside onCreateView, before onResume calls
        // prefillAnswer, which reads userHeight.
        userHeight = getOnboardingInfo().getUserHeight();
        ((BuddyHeightView) binding.buddyHeightView).setListener(this);
        ((BuddyHeightView) binding.buddyHeightView).setImageResource(R.drawable.ic_dude);

        // Tracked from bindViews, so a page view is recorded each time the view is created.
        String screenName = EventLabel.ONBOARDING.toString() + EventLabel.HEIGHT.toString();
        trackPageView(screenName);

        ((ImageView) binding.increaseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuddyHeightView heightView = (BuddyHeightView) binding.buddyHeightView;
                // Edits the view's height directly by 1.0 per tap, then clamps it and reapplies
                // the mode; in this class userHeight changes only when the view reports back
                // through onHeightChanged.
                heightView.userHeight += 1.0F;
                heightView.applyHeightMode(heightView.clampUserHeight());
                hideHint();
            }
        });

        ((ImageView) binding.decreaseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuddyHeightView heightView = (BuddyHeightView) binding.buddyHeightView;
                heightView.userHeight -= 1.0F;
                heightView.applyHeightMode(heightView.clampUserHeight());
                hideHint();
            }
        });
    }

    @Override
    public boolean validate() {
        getOnboardingInfo().setUserHeight(userHeight);
        trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.HEIGHT);
        // Always true: the height is saved and tracked even if the user never touched it.
        return true;
    }

    /**
     * Fades the hint to transparent over 500 ms with an accelerating curve; only the alpha
     * changes, and the view stays in the layout.
     */
    public final void hideHint() {
        ((ImageView) binding.hintImage).animate().alpha(0f).setDuration(500).setInterpolator(new AccelerateInterpolator())
                .start();
    }

    public final void updateHeightLabel() {
        Resources resources = getResources();
        // Any unit other than CM falls through to the feet and inches format.
        boolean showCm = getOnboardingInfo().getUserCalteTro().getHeightUnit() == HeightUnits.CM;

        if (showCm) {
            String label = UnitFormatter.formatHeightCm(resources, userHeight.getHeightInCm());
            ((TextView) binding.heightLabel).setText(label);
        } else {
            String label =
                    UnitFormatter.formatHeightFeetInches(resources, userHeight.getFeet(), userHeight.getInchesInFeet());
            ((TextView) binding.heightLabel).setText(label);
        }
    }

    @Override
    public void onTouchReleased() {
        // Releasing a touch hides the hint and fades both buttons to full opacity over 500 ms.
        hideHint();

        ((ImageView) binding.increaseButton).animate()
                .alpha(1f)
                .setDuration(500)
                .setInterpolator(new AccelerateInterpolator()).start();

        ((ImageView) binding.decreaseButton).animate()
                .alpha(1f)
                .setDuration(500)
                .setInterpolator(new AccelerateInterpolator()).start();
    }

    @Override
    public void onHeightChanged(float height) {
        // A fresh UserHeight is built from the view's value on every change.
        userHeight = new UserHeight(height);
        updateHeightLabel();
    }

    @Override
    public String getScreenName() {
        // The iterator is empty, so the name is always "OnboardingName"'s sibling
        // "OnboardingHeight".
        Iterator iterator = EmptyIterators.empty();
        String screenName = "OnboardingHeight";
        while (iterator.hasNext()) {
            screenName = PathJoiner.join(screenName, "/", (String) iterator.next());
        }
        return screenName;
    }
}
