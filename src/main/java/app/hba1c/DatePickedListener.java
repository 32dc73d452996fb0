/*
 * Forms the first step of choosing a timestamp for a LogDataFragment. Once a date is set, it opens
 * a time picker preset to the calendar's hour and minute, in the device's 12- or 24-hour format.
 * The picked date is handed to TimePickedListener, which builds the final timestamp.
 */
package app.hba1c;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final LogDataFragment fragment;
    public final Calendar val$date;

    public DatePickedListener(LogDataFragment fragment, Calendar date) {
        this.fragment = fragment;
        this.val$date = date;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        LogDataFragment logDataFragment = this.fragment;
        Calendar calendar = this.val$date;
        new TimePickerDialog(logDataFragment.requireContext(), new TimePickedListener(logDataFragment, year, month, dayOfMonth), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(logDataFragment.requireContext())).show();
    }
}
