/*
 * Forms the second step of choosing a timestamp. DatePickedListener supplies the year, month and
 * day, which are combined with the picked time into a ZonedDateTime in the device's default zone.
 * The result goes into the fragment's logData, and the date indicator is refreshed.
 */
package app.hba1c;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

public final class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
    public final int val$dayOfMonth;
    public final LogDataFragment val$fragment;
    public final int val$month;
    public final int val$year;

    public TimePickedListener(LogDataFragment fragment, int year, int month, int dayOfMonth) {
        this.val$fragment = fragment;
        this.val$year = year;
        this.val$month = month;
        this.val$dayOfMonth = dayOfMonth;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        LogDataFragment $this = this.val$fragment;
        int $year = this.val$year;
        int $month = this.val$month;
        int $day = this.val$dayOfMonth;
        ZoneId systemDefault = ZoneId.systemDefault();
        // DatePicker months count from 0 and LocalDate months from 1, so month 0 becomes January.
        // With a null preferred offset, ofLocal keeps the earlier offset in a clock overlap and
        // moves a time in a gap forward by the gap's length.
        ZonedDateTime date = ZonedDateTime.ofLocal(LocalDateTime.of(LocalDate.of($year, $month + 1, $day), LocalTime.of(hourOfDay, minute, 0, 0)), systemDefault, (ZoneOffset) null);

        $this.logData.setTimestamp(date);
        $this.updateDateIndicator();
    }
}
