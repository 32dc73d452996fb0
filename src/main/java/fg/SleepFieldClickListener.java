/*
 * Redirects a click to one of the sleep or wake date or time input fields of the owning sleep log
 * view. It does this by triggering that field's own click handling. An index given at construction
 * fixes which field is used.
 */
package fg;

import android.view.View;
import android.widget.EditText;

import com.lorriro.ui.logdata.widgets.views.DateTimeLogSleep;

public final class SleepFieldClickListener implements View.OnClickListener {
    public final int targetIndex;
    public final DateTimeLogSleep owner;

    public SleepFieldClickListener(DateTimeLogSleep dateTimeLogSleep, int i) {
        this.targetIndex = i;
        this.owner = dateTimeLogSleep;
    }

    // Forwards the click to one of the input fields, chosen by targetIndex
    @Override
    public void onClick(View view) {
        // Index 0 targets the sleep date, 1 the wake date and 2 the sleep time. Every other value,
        // including negatives, falls to the wake time.
        switch (this.targetIndex) {
            case 0: {
                DateTimeLogSleep dateTimeLogSleep = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateTimeLogSleep, "this$0");
                ((EditText) dateTimeLogSleep.binding.widgetInputDateSleep).callOnClick();
                return;
            }
            case 1: {
                DateTimeLogSleep dateTimeLogSleep = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateTimeLogSleep, "this$0");
                ((EditText) dateTimeLogSleep.binding.widgetInputDateWake).callOnClick();
                return;
            }
            case 2: {
                DateTimeLogSleep dateTimeLogSleep = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateTimeLogSleep, "this$0");
                ((EditText) dateTimeLogSleep.binding.widgetInputTimeSleep).callOnClick();
                return;
            }
            default: {
                DateTimeLogSleep dateTimeLogSleep = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateTimeLogSleep, "this$0");
                ((EditText) dateTimeLogSleep.binding.widgetInputTimeWake).callOnClick();
                return;
            }
        }
    }
}
