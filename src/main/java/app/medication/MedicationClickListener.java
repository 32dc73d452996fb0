/*
 * Routes clicks on the diabetes medication screen to its fragment, with the action fixed by the
 * type given at construction. Type 0 enables the fragment's options and type 1 disables them. Any
 * other type opens an Hba1cPickerDialog, and the value the user picks there is passed back to the
 * fragment's onDialogClick.
 */
package app.medication;

import android.view.View;

import com.lorriro.feature.settings.profile.details.medication.MedicationDiabetesFragment;

import app.onboarding2.Hba1cPickerDialog;

public final class MedicationClickListener implements View.OnClickListener {

    public final int type;

    public final MedicationDiabetesFragment fragment;

    public MedicationClickListener(MedicationDiabetesFragment medicationDiabetesFragment, int i) {
        this.type = i;
        this.fragment = medicationDiabetesFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MedicationDiabetesFragment medicationDiabetesFragment = this.fragment;
                int i = MedicationDiabetesFragment.defaultIndex;
                medicationDiabetesFragment.setOptionsEnabled(true);
                return;
            case 1:
                MedicationDiabetesFragment medicationDiabetesFragment2 = this.fragment;
                int i2 = MedicationDiabetesFragment.defaultIndex;
                medicationDiabetesFragment2.setOptionsEnabled(false);
                return;
            default:
                MedicationDiabetesFragment medicationDiabetesFragment3 = this.fragment;
                int i3 = MedicationDiabetesFragment.defaultIndex;
                Hba1cPickerDialog hba1cPickerDialog = new Hba1cPickerDialog();
                // The picker takes a Kotlin function, so the lambda has to return Unit.INSTANCE
                // after it passes the value on.
                hba1cPickerDialog.setOnValueSelected(value -> {
                    medicationDiabetesFragment3.onDialogClick(value);
                    return kotlin.Unit.INSTANCE;
                });
                // The dialog is shown through the fragment's child fragment manager under the tag
                // Hba1cDialog, so it belongs to the fragment and not to the activity.
                hba1cPickerDialog.show(medicationDiabetesFragment3.getChildFragmentManager(), "Hba1cDialog");
                return;
        }
    }
}
