/*
 * Turns each integer entry of the HbA1c number picker into display text: the entry is scaled to a
 * value, wrapped in Hba1cValue and formatted by the presenter of the dialog held in fragment.
 */
package app.onboarding2;

import android.widget.NumberPicker;

public final class HbA1cFormatter implements NumberPicker.Formatter {
    public final Hba1cPickerDialog fragment;

    @Override
    public final String format(int value) {
        Hba1cPickerDialog hba1cPickerDialog = this.fragment;
        Hba1cPresenter presenter = hba1cPickerDialog.presenter;
        // Picker entries are tenths; entry 39 is shown as zero
        float hba1c = value == 39 ? 0.0F : value / 10.0F;
        return presenter.formatValue(new Hba1cValue(hba1c));
    }

    public HbA1cFormatter(Hba1cPickerDialog fragment) {
        this.fragment = fragment;
    }
}
