/*
 * Edits one sleep entry through a DateTimeLogSleep widget, where logData's value holds minutes
 * asleep and its timestamp holds the wake time. loadArguments derives both times from logData or
 * from the widget defaults, wires the four date and time inputs, refreshes the labels and then
 * calls syncSliderWithTimes. syncSliderWithTimes writes the span in minutes and the wake time back
 * into logData. isValueValid checks the widget's current times. loadArguments, isValueValid and
 * syncSliderWithTimes all read the binding that inflateView sets and onDestroyView clears, so they
 * need inflateView to have run first.
 */
package app.hba1c;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
import com.allianz.wellness.databinding.FragmentLogdataSleepBinding;
import app.medication.EmptyIterators;
import app.metrics.ChainedFocusListener;
import app.metrics.DateTimeFormatting;
import fg.SleepEventClickListener;

import com.allianz.wellness.R;
import com.lorriro.ui.logdata.widgets.views.DateTimeLogSleep;

import java.util.Iterator;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Allows users to log sleep stats manually
 */
public class SleepLogFragment extends LogDataFragment implements DateTimeLogSleep.DateTimeLogSleepListener {

    public static final String TAG = SleepLogFragment.class.getSimpleName();

    public FragmentLogdataSleepBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public String getScreenName2() {
        return TAG;
    }

    @Override
    public void loadArguments(View view) {
        super.loadArguments(view);
        // Without a context, the method returns before any listeners are attached or times are set.
        if (getContext() == null) {
            return;
        }

        DateTimeLogSleep sleep = (DateTimeLogSleep) binding.logSleep;
        // The sleep start is the wake time minus the stored minutes: a wake time of 07:00 with 480
        // gives 23:00 the day before. The long cast drops fractional minutes, so 450.9 becomes
        // 450.
        float sleepTimeMinutes = logData.getValue();
        ZonedDateTime calendarWake = logData.getTimestamp();

        sleep.setListener(this);
        if (calendarWake != null) {
            sleep.setTime(calendarWake, DateTimeLogSleep.SleepEvent.WAKE);
            sleep.setTime(calendarWake.minus((long) sleepTimeMinutes, ChronoUnit.MINUTES), DateTimeLogSleep.SleepEvent.SLEEP);
        } else {
            // With no stored wake time the widget's default start and wake times are used, and
            // logData only picks them up in the syncSliderWithTimes call at the end.
            sleep.setTime(DateTimeLogSleep.DEFAULT_SLEEP_START_TIME, DateTimeLogSleep.SleepEvent.SLEEP);
            sleep.setTime(DateTimeLogSleep.DEFAULT_SLEEP_WAKE_TIME, DateTimeLogSleep.SleepEvent.WAKE);
        }

        // The last argument is 0 for the date inputs and 1 for the time inputs
        EditText dateSleep = (EditText) sleep.binding.widgetInputDateSleep;
        dateSleep.setOnClickListener(new SleepEventClickListener(sleep, DateTimeLogSleep.SleepEvent.SLEEP, 0));
        // The widget's current focus listener is read before it is replaced and is handed to the
        // new ChainedFocusListener; reversing these two calls would pass the new listener instead
        // of the old one.
        dateSleep.setOnFocusChangeListener(new ChainedFocusListener(dateSleep.getOnFocusChangeListener()));

        EditText dateWake = (EditText) sleep.binding.widgetInputDateWake;
        dateWake.setOnClickListener(new SleepEventClickListener(sleep, DateTimeLogSleep.SleepEvent.WAKE, 0));
        dateWake.setOnFocusChangeListener(new ChainedFocusListener(dateWake.getOnFocusChangeListener()));

        EditText timeSleep = (EditText) sleep.binding.widgetInputTimeSleep;
        timeSleep.setOnClickListener(new SleepEventClickListener(sleep, DateTimeLogSleep.SleepEvent.SLEEP, 1));
        timeSleep.setOnFocusChangeListener(new ChainedFocusListener(timeSleep.getOnFocusChangeListener()));

        EditText timeWake = (EditText) sleep.binding.widgetInputTimeWake;
        timeWake.setOnClickListener(new SleepEventClickListener(sleep, DateTimeLogSleep.SleepEvent.WAKE, 1));
        timeWake.setOnFocusChangeListener(new ChainedFocusListener(timeWake.getOnFocusChangeListener()));

        // Labels and time fields are refreshed from the times set above, before the span is
        // written back.
        sleep.updateSleepLabel();
        ((EditText) sleep.binding.widgetInputTimeSleep).setText(
                DateTimeFormatting.formatTime(sleep.getContext(), sleep.getCalendarSleep()));
        sleep.updateWakeLabel();
        ((EditText) sleep.binding.widgetInputTimeWake).setText(
                DateTimeFormatting.formatTime(sleep.getContext(), sleep.getCalendarWake()));

        // Writing back here keeps logData consistent with the widget even when the default times
        // were used.
        syncSliderWithTimes();
    }

    @Override
    public boolean isValueValid() {
        ZonedDateTime calendarSleep = ((DateTimeLogSleep) binding.logSleep).getCalendarSleep();
        ZonedDateTime calendarWake = ((DateTimeLogSleep) binding.logSleep).getCalendarWake();

        // The entry is valid only when sleep comes before waking and the span is at most one day.
        // DAYS.between counts whole days, so a 47-hour span counts as 1 and passes.
        return (calendarSleep.isBefore(calendarWake) &&
                ChronoUnit.DAYS.between(calendarSleep, calendarWake) <= 1);
    }

    public void syncSliderWithTimes() {
        // MINUTES.between counts whole minutes from sleep to wake, e.g. 23:00 to 07:00 the next
        // day gives 480. It is negative when wake precedes sleep, which isValueValid rejects.
        float sleepTimeMinutes = (float) ChronoUnit.MINUTES.between(
                ((DateTimeLogSleep) binding.logSleep).getCalendarSleep(),
                ((DateTimeLogSleep) binding.logSleep).getCalendarWake());

        logData.setValue(sleepTimeMinutes);
        logData.setTimestamp(((DateTimeLogSleep) binding.logSleep).getCalendarWake());
    }

    @Override
    public String getScreenName() {
        // Each element the iterator yields is appended after a slash; when it yields nothing, the
        // name stays "LogActivity".
        Iterator iterator = EmptyIterators.empty();
        String screenName = "LogActivity";
        while (iterator.hasNext()) {
            screenName = PathJoiner.join(screenName, "/", (String) iterator.next());
        }
        return screenName;
    }

    @Override
    public int computeOffset(float heightRatio) {
        // Only an exact 0.0f ratio gives 8; any other value, negative ones included, gives 0.
        return (heightRatio != 0.0f) ? 0 : 8;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_logdata_sleep, parent, false);
        int i = R.id.log_sleep;
        // ViewBindings returns null for a missing child, and that case is turned into an exception
        // naming the resource id held in i.
        DateTimeLogSleep sleep = (DateTimeLogSleep) ViewBindings.findChildViewById(view, R.id.log_sleep);
        if (sleep == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        RelativeLayout root = (RelativeLayout) view;
        binding = FragmentLogdataSleepBinding.bind(root);
        return root;
    }
}
