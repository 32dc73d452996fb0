/*
 * Lets the user pick female, male or unspecified and stores the choice in OnboardingInfo.
 * createView looks up the four required child views by hand and wraps them in StepViews. bindViews
 * wires each control to selectGender, which checks the matching toggle, saves the gender, calls
 * the navigator with this step's tag and tracks a click. The toggles are re-synced from the stored
 * gender by prefillAnswer on every resume and by onViewCreated after recreation. validate passes
 * once any gender is stored.
 */
package onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.me.Gender;
import com.lorriro.rest.model.onboarding.OnboardingInfo;
import com.lorriro.ui.onboarding.OnboardingActivity;

import java.util.ArrayList;
import java.util.List;

public class OnboardingGenderFragment extends OnboardingStepFragment {

    public static final String TAG = OnboardingGenderFragment.class.getSimpleName();

    /**
     * Holds the root and the looked-up views; secondary is the female toggle, quaternary the male
     * toggle and extra the unspecified text, as wired in bindViews. Null outside the view's
     * lifetime.
     */
    public StepViews binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_onboarding_gender, container, false);
        // id always names the view currently being looked up, so a null lookup makes the exception
        // report exactly that view; for example, a missing male_button leaves id at
        // R.id.male_button.
        int id = R.id.female_button;
        ToggleButton femaleButton = (ToggleButton) ViewBindings.findChildViewById(view, R.id.female_button);
        if (femaleButton != null) {
            id = R.id.gender_subtitle;
            TextView genderSubtitle = (TextView) ViewBindings.findChildViewById(view, R.id.gender_subtitle);
            if (genderSubtitle != null) {
                id = R.id.male_button;
                ToggleButton maleButton = (ToggleButton) ViewBindings.findChildViewById(view, R.id.male_button);
                if (maleButton != null) {
                    id = R.id.unspecified_text;
                    TextView unspecifiedText = (TextView) ViewBindings.findChildViewById(view, R.id.unspecified_text);
                    if (unspecifiedText != null) {
                        binding = new StepViews((RelativeLayout) view, femaleButton, genderSubtitle, maleButton,
                                unspecifiedText);
                        return binding.getRoot();
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public String getStepTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.tell_us_about_yourself);
    }

    @Override
    public void prefillAnswer() {
        final OnboardingInfo onboardingInfo = getOnboardingInfo();
        updateToggles(onboardingInfo.getGender());
    }

    @Override
    public void bindViews() {
        ((ToggleButton) binding.secondary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ToggleButton flips its own checked state before this listener runs, so
                // selectGender re-applies it: tapping an already-checked female button unchecks
                // it, and updateToggles checks it again.
                selectGender(Gender.FEMALE);
            }
        });

        ((ToggleButton) binding.quaternary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectGender(Gender.MALE);
            }
        });

        ((TextView) binding.extra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unspecified option is plain text, not a toggle; choosing it unchecks both
                // toggles.
                selectGender(Gender.UNSPECIFIED);
            }
        });
    }

    @Override
    public boolean validate() {
        OnboardingInfo info = getOnboardingInfo();
        // Any stored value passes, UNSPECIFIED included; only null fails.
        return info.getGender() != null;
    }

    public void selectGender(Gender gender) {
        // The toggles update before the gender is stored. navigateTo runs only while an activity is
        // attached.
        updateToggles(gender);

        OnboardingInfo info = getOnboardingInfo();
        info.setGender(gender);

        // The navigator receives this step's own tag.
        String tag = OnboardingGenderFragment.TAG;

        OnboardingActivity activity = this.activity;
        if (activity != null) {
            activity.navigator.navigateTo(tag);
        }

        trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.GENDER);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // prefillAnswer repeats this on every resume; this call sets the toggles earlier, as soon
        // as a restored view exists.
        if (savedInstanceState != null) {
            updateToggles(getOnboardingInfo().getGender());
        }

        trackPageView(EventLabel.ONBOARDING.toString() + EventLabel.GENDER.toString());
    }

    public final void updateToggles(Gender gender) {
        // A null gender matches no branch and leaves both toggles as they are.
        if (gender == Gender.UNSPECIFIED) {
            ((ToggleButton) binding.quaternary).setChecked(false);
            ((ToggleButton) binding.secondary).setChecked(false);
        } else if (gender == Gender.MALE) {
            ((ToggleButton) binding.quaternary).setChecked(true);
            ((ToggleButton) binding.secondary).setChecked(false);
        } else if (gender == Gender.FEMALE) {
            ((ToggleButton) binding.quaternary).setChecked(false);
            ((ToggleButton) binding.secondary).setChecked(true);
        }
    }

    @Override
    public String getScreenName() {
        List<String> paths = new ArrayList<>();
        // The path list is empty, so the result is always TAG.
        String screenName = TAG;
        for (String path : paths) {
            screenName = PathJoiner.join(screenName, "/", path);
        }
        return screenName;
    }
}
