package fg;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorriro.ui.logdata.widgets.views.DateTimeLogSleep;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZonedDateTime;

/**
 * Applies a date picked in the dialog to one sleep event. The time of day and zone come from the
 * value the picker opened with.
 */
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
        ZonedDateTime zonedDateTime2 = DateTimeLogSleep.defaultSleepStart;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(zonedDateTime, "$originalDateTime");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateTimeLogSleep, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sleepEvent, "$sleepEvent");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(datePicker, "$noName_0");
        // The year is replaced first, then the month, then the day, and each step builds on the
        // previous result.
        LocalDateTime dateTime = zonedDateTime.f;
        ZonedDateTime withYear = ZonedDateTime.K(dateTime.L(dateTime.f.c0(year), dateTime.g), zonedDateTime.h, zonedDateTime.g);
        LocalDateTime yearDateTime = withYear.f;
        // DatePicker months are zero-based
        ZonedDateTime withMonth = ZonedDateTime.K(yearDateTime.L(yearDateTime.f.b0(month + 1), yearDateTime.g), withYear.h, withYear.g);
        LocalDateTime monthDateTime = withMonth.f;
        LocalDate date = monthDateTime.f;
        // The day is only swapped when it differs from the current one. Otherwise the existing
        // date is reused.
        dateTimeLogSleep.setTime(ZonedDateTime.K(monthDateTime.L(date.h != dayOfMonth ? LocalDate.O(date.f, date.g, dayOfMonth) : date, monthDateTime.g), withMonth.h, withMonth.g), sleepEvent);
    }
}
