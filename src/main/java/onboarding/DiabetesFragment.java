/*
 * Collects the diabetes onboarding answer: whether the user takes medication, which kinds (oral,
 * insulin), and an HbA1c value chosen in a picker dialog. createView inflates the layout, checks
 * that every required child view exists, then binds it. bindViews wires the yes/no radio buttons
 * to setMedicationEnabled and the HbA1c text to the picker. The hba1cValue field is shared by the
 * picker callback, state saving and validate, and validate turns the choices into a DiabetesInfo
 * on the shared onboarding info. onSaveInstanceState writes the choices to a bundle, and
 * onViewCreated restores them and reattaches the callback to a picker dialog that survived
 * recreation.
 */
package onboarding;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.me.DiabetesInfo;
import com.lorriro.rest.model.me.DiabetesMedicationType;

import java.util.ArrayList;
import java.util.Iterator;

import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
import com.allianz.wellness.databinding.FragmentOnboardingDiabetesBinding;
import actionplan.progress.AppUtilsKt;
import app.medication.EmptyIterators;
import app.onboarding2.Hba1cPickerDialog;
import app.onboarding2.Hba1cValue;

public class DiabetesFragment extends JourneyDetailsFragment {
    public static final String TAG = DiabetesFragment.class.getSimpleName();
    public FragmentOnboardingDiabetesBinding binding;
    /**
     * Starts at 0.0f, so validate can still build a DiabetesInfo when no value was ever picked; in
     * that case 0 is stored as the HbA1c.
     */
    public Hba1cValue hba1cValue = new Hba1cValue(0.0f);

    public DiabetesFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every method here reads binding without a null check, so calling one after onDestroyView
        // throws NullPointerException.
        binding = null;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.onboarding_diabetes_title);
    }

    @Override
    public void bindViews() {
        ((AppCompatRadioButton) binding.medicationYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMedicationEnabled(true);
            }
        });

        ((AppCompatRadioButton) binding.medicationNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMedicationEnabled(false);
            }
        });

        binding.hba1cText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hba1cPickerDialog fragment = new Hba1cPickerDialog();
                // The dialog expects a Kotlin function, so the lambda must return
                // kotlin.Unit.INSTANCE. The picked value is both stored and displayed through
                // setHba1cValue.
                fragment.setOnValueSelected(value -> { setHba1cValue(value); return kotlin.Unit.INSTANCE; });
                // onViewCreated uses this same "Hba1cDialog" tag to find a restored dialog, so the
                // two strings must stay identical.
                fragment.show(getChildFragmentManager(), "Hba1cDialog");
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Nothing is written while the fragment is not visible. Bundle getters then return 0.0f
        // and false, so onViewCreated restores an HbA1c of 0 and takes its no-choice branch.
        if (isVisible()) {
            bundle.putFloat("key_hba1c_id", hba1cValue.getPercentageValue());
            bundle.putBoolean("key_medication_yes_id", ((AppCompatRadioButton) binding.medicationYes).isChecked());
            bundle.putBoolean("key_medication_no_id", ((AppCompatRadioButton) binding.medicationNo).isChecked());
            bundle.putBoolean("key_insulin_id", ((AppCompatCheckBox) binding.insulin).isChecked());
            bundle.putBoolean("key_oral_id", ((AppCompatCheckBox) binding.oralMedication).isChecked());
        }
    }

    @Override
    public boolean validate() {
        // Neither Yes nor No is chosen, so the step is rejected with a snackbar before anything is
        // stored.
        if (!((AppCompatRadioButton) binding.medicationYes).isChecked()
                && !((AppCompatRadioButton) binding.medicationNo).isChecked()) {
            AppUtilsKt.showSnackbar(getView(), getString(R.string.please_select_one_option));
            return false;
        }

        // Yes without at least one medication kind is rejected, so a stored "takes medication"
        // answer always names a type.
        if (((AppCompatRadioButton) binding.medicationYes).isChecked()
                && (!((AppCompatCheckBox) binding.oralMedication).isChecked()
                && !((AppCompatCheckBox) binding.insulin).isChecked())) {
            AppUtilsKt.showSnackbar(getView(), getString(R.string.please_select_one_or_more_option));
            return false;
        }

        // The list stays empty when No is chosen. Yes with both boxes ticked gives [ORAL,
        // INSULIN], always in that order.
        ArrayList<DiabetesMedicationType> diabetesMedicationTypes = new ArrayList<>();
        if (((AppCompatRadioButton) binding.medicationYes).isChecked()) {
            if (((AppCompatCheckBox) binding.oralMedication).isChecked()) {
                diabetesMedicationTypes.add(DiabetesMedicationType.ORAL);
            }
            if (((AppCompatCheckBox) binding.insulin).isChecked()) {
                diabetesMedicationTypes.add(DiabetesMedicationType.INSULIN);
            }
        }

        DiabetesInfo diabetesInfo = new DiabetesInfo(
                diabetesMedicationTypes,
                hba1cValue.getPercentageValue()
        );
        // Replaces any DiabetesInfo already on the onboarding info. It only happens after both
        // checks above pass.
        getOnboardingInfo().setDiabetesInfo(diabetesInfo);

        trackEvent(
                EventCategory.ONBOARDING,
                EventAction.CLICK,
                EventLabel.DIABETES_MANAGEMENT
        );

        return true;
    }

    public final void setMedicationEnabled(boolean state) {
        // Full contrast colour when the medication types are enabled; the same value is used for
        // the label, both box texts and both box tints.
        int titleColor = ContextCompat.getColor(getContext(), R.color.branding_masthead_contrast);
        if (!state) {
            // An alpha of 90 out of 255 dims the colour to about 35% opacity, so the disabled
            // group looks greyed out.
            titleColor = androidx.core.graphics.ColorUtils.setAlphaComponent(titleColor, 90);
        }

        ((TextView) binding.medicationType).setTextColor(titleColor);
        ((AppCompatCheckBox) binding.oralMedication).setTextColor(titleColor);
        ((AppCompatCheckBox) binding.insulin).setTextColor(titleColor);

        // Both the checked and unchecked states map to the same colour, so the box tint follows
        // only the enabled or dimmed state.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        titleColor,
                        titleColor
                }
        );

        ((AppCompatCheckBox) binding.oralMedication).setButtonTintList(colorStateList);
        ((AppCompatCheckBox) binding.insulin).setButtonTintList(colorStateList);

        ((AppCompatCheckBox) binding.insulin).setEnabled(state);
        ((AppCompatCheckBox) binding.oralMedication).setEnabled(state);
        // Unticking on disable means that switching back to Yes starts with no type chosen, and
        // saved state carries no leftover ticks.
        if (!state) {
            ((AppCompatCheckBox) binding.insulin).setChecked(false);
            ((AppCompatCheckBox) binding.oralMedication).setChecked(false);
        }

        // Whenever this runs, the HbA1c is reloaded from the stored DiabetesInfo. A value picked
        // but not yet validated is replaced by the stored one.
        if (getOnboardingInfo().getDiabetesInfo() != null) {
            setHba1cValue(new Hba1cValue(getOnboardingInfo().getDiabetesInfo().getHba1c()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // A non-null bundle means the view is being recreated, so the values saved in
        // onSaveInstanceState are restored.
        if (bundle != null) {
            setHba1cValue(new Hba1cValue(bundle.getFloat("key_hba1c_id")));

            // Yes restores both medication boxes from their saved flags. setMedicationEnabled is
            // not called on this branch.
            if (bundle.getBoolean("key_medication_yes_id")) {
                ((AppCompatRadioButton) binding.medicationYes).setChecked(true);
                ((AppCompatCheckBox) binding.oralMedication).setChecked(bundle.getBoolean("key_oral_id"));
                ((AppCompatCheckBox) binding.insulin).setChecked(bundle.getBoolean("key_insulin_id"));
            } else if (bundle.getBoolean("key_medication_no_id")) {
                ((AppCompatRadioButton) binding.medicationNo).setChecked(true);
                // No restores a disabled, unticked medication group.
                setMedicationEnabled(false);
            } else {
                // Neither button was saved as checked (or nothing was saved while hidden), so the
                // group starts disabled, as on a first open.
                setMedicationEnabled(false);
            }
        } else if (getActivity().getIntent() != null) {
            // First creation: the medication types start disabled until Yes is tapped.
            setMedicationEnabled(false);
        }

        // A picker that was open during recreation is restored by the child fragment manager. Its
        // value callback is set again here so a pick reaches this fragment instance.
        Fragment switchFragment = getChildFragmentManager().findFragmentByTag("Hba1cDialog");
        if (switchFragment != null) {
            if (switchFragment instanceof Hba1cPickerDialog) {
                Hba1cPickerDialog dialog = (Hba1cPickerDialog) switchFragment;
                dialog.setOnValueSelected(value -> { setHba1cValue(value); return kotlin.Unit.INSTANCE; });
            }
        }

        trackPageView(EventLabel.ONBOARDING.toString() + EventLabel.DIABETES_MANAGEMENT.toString());
    }

    public final void setHba1cValue(Hba1cValue hba1cValue) {
        this.hba1cValue = hba1cValue;
        // Keeps the field and the displayed text in step; the text comes from
        // preferences.formatValue for the given value.
        binding.hba1cText.setText(preferences.formatValue(hba1cValue));
    }

    @Override
    public String getScreenName() {
        Iterator iterator = EmptyIterators.empty();
        // With no segments from the iterator, the result is just this base name.
        String screenName = "OnboardingDiabetesFragment";
        // Appends every path segment to the base screen name
        while (iterator.hasNext()) {
            screenName = PathJoiner.join(screenName, "/", (String) iterator.next());
        }
        return screenName;
    }

    @Override
    public boolean isSkippable() {
        // Returning true marks the diabetes step as one the flow may skip.
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the caller attaches the returned root itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_onboarding_diabetes, viewGroup, false);
        // i always holds the id currently being looked up, so the exception below names the first
        // required view that is missing.
        int i = R.id.divider;
        View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.divider);
        if (findChildViewById != null) {
            i = R.id.hba1c_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.hba1c_text);
            if (textView != null) {
                i = R.id.insulin;
                AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) ViewBindings.findChildViewById(inflate, R.id.insulin);
                if (appCompatCheckBox != null) {
                    i = R.id.medication;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.medication);
                    if (textView2 != null) {
                        i = R.id.medication_no;
                        AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) ViewBindings.findChildViewById(inflate, R.id.medication_no);
                        if (appCompatRadioButton != null) {
                            i = R.id.medication_radiogroup;
                            RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(inflate, R.id.medication_radiogroup);
                            if (radioGroup != null) {
                                i = R.id.medication_type;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.medication_type);
                                if (textView3 != null) {
                                    i = R.id.medication_yes;
                                    AppCompatRadioButton appCompatRadioButton2 = (AppCompatRadioButton) ViewBindings.findChildViewById(inflate, R.id.medication_yes);
                                    if (appCompatRadioButton2 != null) {
                                        i = R.id.oral_medication;
                                        AppCompatCheckBox appCompatCheckBox2 = (AppCompatCheckBox) ViewBindings.findChildViewById(inflate, R.id.oral_medication);
                                        if (appCompatCheckBox2 != null) {
                                            i = R.id.recent_hba1c;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.recent_hba1c);
                                            if (textView4 != null) {
                                                // The layout root must be a ScrollView; it is both
                                                // bound and returned as the fragment view.
                                                ScrollView scrollView = (ScrollView) inflate;
                                                this.binding = FragmentOnboardingDiabetesBinding.bind(scrollView);
                                                return scrollView;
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
        // Reached only when a lookup returned null. For example, a missing medication_type view
        // reports that resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
