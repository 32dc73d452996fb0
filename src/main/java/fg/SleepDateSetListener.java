/*
 * Applies a date chosen in a date picker to one sleep event of the owning sleep log view. The time
 * of day and the zone come from the date-time the picker was opened with. The original value, the
 * owner and the event are fixed at construction, and the merged result goes to the owner's
 * setTime.
 */
package fg;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorriro.ui.logdata.widgets.views.DateTimeLogSleep;

import org.threeten.bp.ZonedDateTime;

public final class SleepDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ZonedDateTime originalDateTime;
    public final DateTimeLogSleep owner;
    public final DateTimeLogSleep.SleepEvent sleepEvent;

    public SleepDateSetListener(ZonedDateTime zonedDateTime, DateTimeLogSleep dateTimeLogSleep, DateTimeLogSleep.SleepEvent sleepEvent) {
        this.originalDateTime = zonedDateTime;
        this.owner = dateTimeLogSleep;
        this.sleepEvent = sleepEvent;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        ZonedDateTime zonedDateTime = this.originalDateTime;
        DateTimeLogSleep dateTimeLogSleep = this.owner;
        DateTimeLogSleep.SleepEvent sleepEvent = this.sleepEvent;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(zonedDateTime, "$originalDateTime");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateTimeLogSleep, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sleepEvent, "$sleepEvent");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(datePicker, "$noName_0");
        // Year, month and day are set in that order so each step only clamps a day in between. For
        // example, an original 31st moved into a 30-day month is clamped to the 30th, and the
        // picked day then replaces it. The final date is therefore the one picked.
        ZonedDateTime withYear = zonedDateTime.withYear(year);
        // DatePicker months are zero-based
        ZonedDateTime withMonth = withYear.withMonth(month + 1);
        dateTimeLogSleep.setTime(withMonth.withDayOfMonth(dayOfMonth), sleepEvent);
    }
}
