/*
 * Applies an hour and minute chosen in a time picker to one sleep event of the owning view. It
 * keeps the date and zone of the date-time the picker was seeded with and hands the result to the
 * owner's setTime.
 */
package fg;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.lorriro.ui.logdata.widgets.views.DateTimeLogSleep;

import org.threeten.bp.LocalTime;
import org.threeten.bp.ZonedDateTime;

public final class SleepTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final ZonedDateTime originalDateTime;
    public final DateTimeLogSleep owner;
    public final DateTimeLogSleep.SleepEvent sleepEvent;

    public SleepTimeSetListener(ZonedDateTime zonedDateTime, DateTimeLogSleep dateTimeLogSleep, DateTimeLogSleep.SleepEvent sleepEvent) {
        this.originalDateTime = zonedDateTime;
        this.owner = dateTimeLogSleep;
        this.sleepEvent = sleepEvent;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int i, int i2) {
        ZonedDateTime zonedDateTime = this.originalDateTime;
        DateTimeLogSleep dateTimeLogSleep = this.owner;
        DateTimeLogSleep.SleepEvent sleepEvent = this.sleepEvent;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateTimeLogSleep, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sleepEvent, "$sleepEvent");
        // Replacing the whole local time sets seconds and nanoseconds to zero. For example,
        // 22:47:13 picked as 23:05 becomes 23:05:00 on the same date.
        ZonedDateTime f = zonedDateTime.with(LocalTime.of(i, i2));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(f, "updatedTime");
        dateTimeLogSleep.setTime(f, sleepEvent);
    }
}
