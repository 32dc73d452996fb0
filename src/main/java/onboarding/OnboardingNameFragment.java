/*
 * Collects a first name, a last name and, when the onboarding feature flag is on, an email
 * address. Text reaches the fields in layers: bindViews fills them from the stored profile,
 * onViewCreated overwrites them from saved state or from answers already in OnboardingInfo, and
 * onSaveInstanceState records them while the view exists. validate checks every visible field at
 * once and shows an error under each failing one. It writes the trimmed values to OnboardingInfo
 * only when all of them pass. The keyboard opens on the first name field at each resume and closes
 * on pause.
 */
package onboarding;

import app.onboarding3.EditorActionListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.allianz.wellness.R;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.analytics.ScreenNames;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.me.UserProfile;
import com.urbanairship.UAirship;

import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
import tracking.ScreenTracking;
import com.allianz.wellness.databinding.FragmentOnboardingNameBinding;
import app.medication.EmptyIterators;
import app.metrics.TextInputUtils;
import app.metrics.ViewUtils;

import java.util.Iterator;

public class OnboardingNameFragment extends OnboardingStepFragment {

    public static final String TAG = OnboardingNameFragment.class.getSimpleName();

    /**
     * Null once the view is destroyed; onSaveInstanceState checks this to skip saving.
     */
    public FragmentOnboardingNameBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_onboarding_name, container, false);
        // id tracks the lookup in progress, so a missing view yields an exception naming it, e.g.
        // R.id.inputsBlock when the card is absent; all eight views are required even though only
        // the generated binding is kept.
        int id = R.id.email_description;
        TextView emailDescription = (TextView) ViewBindings.findChildViewById(view, R.id.email_description);
        if (emailDescription != null) {
            id = R.id.email_input;
            TextInputLayout emailInput = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.email_input);
            if (emailInput != null) {
                id = R.id.email_text;
                EditText emailText = (EditText) ViewBindings.findChildViewById(view, R.id.email_text);
                if (emailText != null) {
                    id = R.id.first_name_input;
                    TextInputLayout firstNameInput = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.first_name_input);
                    if (firstNameInput != null) {
                        id = R.id.first_name_text;
                        EditText firstNameText = (EditText) ViewBindings.findChildViewById(view, R.id.first_name_text);
                        if (firstNameText != null) {
                            id = R.id.inputsBlock;
                            CardView inputsBlock = (CardView) ViewBindings.findChildViewById(view, R.id.inputsBlock);
                            if (inputsBlock != null) {
                                id = R.id.last_name_input;
                                TextInputLayout lastNameInput =
                                        (TextInputLayout) ViewBindings.findChildViewById(view, R.id.last_name_input);
                                if (lastNameInput != null) {
                                    id = R.id.last_name_text;
                                    EditText lastNameText = (EditText) ViewBindings.findChildViewById(view, R.id.last_name_text);
                                    if (lastNameText != null) {
                                        // The root must be a ScrollView; the generated bind then
                                        // looks up the same children again.
                                        ScrollView root = (ScrollView) view;
                                        binding = FragmentOnboardingNameBinding.bind(root);
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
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
        return getResources().getString(R.string.onboarding_name_title);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard that prefillAnswer opens whenever the step leaves the foreground.
        ViewUtils.hideKeyboard(requireActivity());
    }

    @Override
    public void prefillAnswer() {
        // Runs from the base onResume, so the keyboard opens on every return to this step, not
        // only the first.
        ViewUtils.showKeyboard((EditText) binding.firstNameText);
    }

    @Override
    public void bindViews() {
        // The fields are prefilled from the stored profile here. onViewCreated runs afterwards and
        // rewrites all three from saved state or from an answered OnboardingInfo, empty values
        // included.
        final UserProfile user = profileRepository.getStoredProfile();
        if (user != null) {
            ((EditText) binding.firstNameText).setText(user.getFirstName());
            ((EditText) binding.lastNameText).setText(user.getLastName());
            ((EditText) binding.emailText).setText(user.getEmail());
        }

        // Only the last name field gets the editor action listener, which is built with this
        // fragment.
        EditText lastText = (EditText) binding.lastNameText;
        if (null != lastText) {
            lastText.setOnEditorActionListener(new EditorActionListener(this));
        }

        // Errors shown by validate are cleared as soon as the user edits the matching field.
        TextInputUtils.clearErrorOnTextChange((TextInputLayout) binding.firstNameInput,
                (EditText) binding.firstNameText);
        TextInputUtils.clearErrorOnTextChange((TextInputLayout) binding.lastNameInput,
                (EditText) binding.lastNameText);

        // The email input, its description and its error clearing depend on this flag; validate
        // and the OnboardingInfo write check the same flag, so a hidden email is neither validated
        // nor stored.
        if (featureFlags.isOnboardingEnabled()) {
            TextInputUtils.clearErrorOnTextChange((TextInputLayout) binding.emailInput, (EditText) binding.emailText);
            ((TextInputLayout) binding.emailInput).setVisibility(View.VISIBLE);
            ((TextView) binding.emailDescription).setVisibility(View.VISIBLE);
        } else {
            ((TextInputLayout) binding.emailInput).setVisibility(View.GONE);
            ((TextView) binding.emailDescription).setVisibility(View.GONE);
        }

        String screenName = EventLabel.ONBOARDING.toString() + EventLabel.NAME.toString();
        trackPageView(screenName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // With no view, for example after onDestroyView, nothing is saved.
        if (binding == null) {
            return;
        }
        // The email text is saved even when its field is hidden.
        outState.putString("key_first_name", ((EditText) binding.firstNameText).getText().toString());
        outState.putString("key_last_name", ((EditText) binding.lastNameText).getText().toString());
        outState.putString("key_email", ((EditText) binding.emailText).getText().toString());
    }

    @Override
    public boolean validate() {
        // Both checks run before they are combined, so empty first and last names get their errors
        // shown together instead of stopping at the first.
        final boolean isFirstNameValid =
                validateRequired((EditText) binding.firstNameText, (TextInputLayout) binding.firstNameInput);
        final boolean isLastNameValid =
                validateRequired((EditText) binding.lastNameText, (TextInputLayout) binding.lastNameInput);

        boolean isFormValid = isFirstNameValid && isLastNameValid;
        if (featureFlags.isOnboardingEnabled()) {
            // &= does not short-circuit, so the email error appears even when a name has already
            // failed.
            isFormValid &= validEmailRequired((EditText) binding.emailText, (TextInputLayout) binding.emailInput);
        }

        if (isFormValid) {
            // Values are trimmed before storing, matching the trimmed checks; for example, "  Sam
            // " is stored as "Sam".
            getOnboardingInfo().setFirstName(((EditText) binding.firstNameText).getText().toString().trim());
            getOnboardingInfo().setLastName(((EditText) binding.lastNameText).getText().toString().trim());
            if (featureFlags.isOnboardingEnabled()) {
                getOnboardingInfo().setEmail(((EditText) binding.emailText).getText().toString().trim());
            }
            trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.NAME);
        }
        return isFormValid;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // Saved state takes priority over OnboardingInfo, so text typed before recreation
        // survives. A step saved without its view holds no text, so OnboardingInfo's is used once
        // the step was answered; before that, bindViews' prefill from the profile stays.
        if (savedInstanceState != null && savedInstanceState.containsKey("key_first_name")) {
            restoreText((EditText) binding.firstNameText, savedInstanceState.getString("key_first_name"));
            restoreText((EditText) binding.lastNameText, savedInstanceState.getString("key_last_name"));
            restoreText((EditText) binding.emailText, savedInstanceState.getString("key_email"));
        } else if (!TextUtils.isEmpty(getOnboardingInfo().getFirstName())) {
            restoreText((EditText) binding.firstNameText, getOnboardingInfo().getFirstName());
            restoreText((EditText) binding.lastNameText, getOnboardingInfo().getLastName());
            restoreText((EditText) binding.emailText, getOnboardingInfo().getEmail());
        }
        // Besides the page view from bindViews, this step reports its screen through Urban Airship
        // analytics and logs the returned string at debug level.
        String screenName = ScreenNames.Onboarding.USER_DETAILS.getProperty();
        timber.log.Timber.d(ScreenTracking.trackScreen(UAirship.shared().analytics, screenName, "tracked: ", screenName));
    }

    public final boolean validateRequired(EditText editText, TextInputLayout inputLayout) {
        // Trimmed first, so whitespace-only input counts as empty: "   " becomes "" and shows the
        // required error.
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            TextInputUtils.showError(editText, getString(R.string.required), inputLayout);
            return false;
        }
        return true;
    }

    private boolean validEmailRequired(EditText editText, TextInputLayout inputLayout) {
        String content = editText.getText().toString().trim();

        // Empty input and anything Patterns.EMAIL_ADDRESS rejects get the same message; for
        // example, "name@" fails the pattern.
        if (TextUtils.isEmpty(content) || !Patterns.EMAIL_ADDRESS.matcher(content).matches()) {
            TextInputUtils.showError(editText, getString(R.string.email_not_valid), inputLayout);
            return false;
        }
        return true;
    }

    public final void restoreText(EditText editText, String text) {
        // Null and empty both become "", so a missing saved key or an unset answer clears the
        // field.
        TextInputUtils.setTextSafe(editText, TextUtils.isEmpty(text) ? "" : text);
    }

    @Override
    public String getScreenName() {
        // The iterator is empty, so the name is always "OnboardingName".
        Iterator iterator = EmptyIterators.empty();
        String screenName = "OnboardingName";
        while (iterator.hasNext()) {
            screenName = PathJoiner.join(screenName, "/", (String) iterator.next());
        }
        return screenName;
    }
}
