/*
 * Opens either a date picker or a time picker for one sleep event of the owning view, seeded with
 * that event's current date-time. The chosen value comes back through SleepDateSetListener or
 * SleepTimeSetListener. Each one merges the choice with the seed and passes it to the owner's
 * setTime. The owner, the event and the mode are fixed at construction.
 */
package fg;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import com.lorriro.ui.logdata.widgets.views.DateTimeLogSleep;

import interop.CoroutineUtils;

import java.util.GregorianCalendar;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import ui.BoundedDatePickerDialog;

public final class SleepEventClickListener implements View.OnClickListener {
    public final int pickerMode;
    public final DateTimeLogSleep owner;
    public final DateTimeLogSleep.SleepEvent sleepEvent;

    public SleepEventClickListener(DateTimeLogSleep dateTimeLogSleep, DateTimeLogSleep.SleepEvent sleepEvent2, int i) {
        this.pickerMode = i;
        this.owner = dateTimeLogSleep;
        this.sleepEvent = sleepEvent2;
    }

    // Mode 0 opens a date picker, any other mode a time picker
    @Override
    public void onClick(View view) {
        if (this.pickerMode != 0) {
            DateTimeLogSleep dateTimeLogSleep = this.owner;
            DateTimeLogSleep.SleepEvent sleepEvent2 = this.sleepEvent;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateTimeLogSleep, "this$0");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sleepEvent2, "$sleepEvent");
            // The stored time is moved to the system default zone first. So the hour and minute
            // shown, and the date-time the chosen time is merged into, are in local time.
            ZonedDateTime localTime = dateTimeLogSleep.getTime(sleepEvent2).withZoneSameInstant(ZoneId.systemDefault());
            // Follows the device's 12- or 24-hour setting.
            boolean is24HourFormat = DateFormat.is24HourFormat(dateTimeLogSleep.getContext());
            Context context = dateTimeLogSleep.getContext();
            SleepTimeSetListener sleepTimeSetListener = new SleepTimeSetListener(localTime, dateTimeLogSleep, sleepEvent2);
            TimePickerDialog timePickerDialog = new TimePickerDialog(context, sleepTimeSetListener, localTime.getHour(), localTime.getMinute(), is24HourFormat);
            timePickerDialog.setTitle((CharSequence) null);
            timePickerDialog.show();
        } else {
            DateTimeLogSleep dateTimeLogSleep = this.owner;
            DateTimeLogSleep.SleepEvent sleepEvent2 = this.sleepEvent;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateTimeLogSleep, "this$0");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sleepEvent2, "$sleepEvent");
            // Unlike the time branch, the date branch keeps the stored zone unchanged.
            ZonedDateTime time = dateTimeLogSleep.getTime(sleepEvent2);
            SleepDateSetListener sleepDateSetListener = new SleepDateSetListener(time, dateTimeLogSleep, sleepEvent2);
            Context context = dateTimeLogSleep.getContext();
            // Without a context no dialog is shown and the click does nothing.
            if (context != null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(time, "zonedDateTime");
                // The seed is converted to a GregorianCalendar for the bounded date picker, which
                // also receives the listener that applies the result.
                GregorianCalendar calendar = CoroutineUtils.toGregorianCalendar(time);
                new BoundedDatePickerDialog(context, sleepDateSetListener, calendar, 14L, 0L).show();
            }
        }
    }
}
