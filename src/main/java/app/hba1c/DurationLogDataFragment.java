/*
 * Logs a duration in minutes through two number pickers, one for hours and one for minutes, on top
 * of the shared LogDataFragment flow. inflateView builds the binding and hands the date text to
 * the base class. loadArguments, run from onViewCreated, then splits the stored minutes across the
 * pickers and registers this fragment as their listener. Each picker change recombines both
 * pickers into logData. Values pass only when strictly between 0 and one day, and picker code
 * relies on the binding existing between inflation and onDestroyView.
 */
package app.hba1c;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import com.allianz.wellness.R;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
import app.layouts.NumberPickerBinding;
import app.medication.EmptyIterators;

public class DurationLogDataFragment extends LogDataFragment implements NumberPicker.OnValueChangeListener {
    /**
     * TimeUnit gives 1440 for one day.
     */
    public static final float maxDurationMinutes = TimeUnit.DAYS.toMinutes(1L);
    public static final String screenName = DurationLogDataFragment.class.getSimpleName();
    /**
     * Set by inflateView and nulled in onDestroyView; the pickers and labels are reached only
     * through it.
     */
    public NumberPickerBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view hierarchy, which the fragment instance would
        // otherwise keep holding.
        binding = null;
    }

    @Override
    public String getScreenName2() {
        return screenName;
    }

    @Override
    public int getInvalidMessageRes() {
        // Replaces the base class's general invalid message with the input-specific one that
        // submitDataPoint shows when isValueValid fails.
        return R.string.log_data_invalid_input;
    }

    /**
     * Both bounds are excluded, so 0 and 1440 minutes are rejected and 135 passes.
     */
    @Override
    public boolean isValueValid() {
        float value = logData.getValue();
        return value > 0.0F && value < maxDurationMinutes;
    }

    @Override
    public String getScreenName() {
        // Each element the iterator yields is joined onto LogActivity with a / separator; when it
        // yields nothing, the result is LogActivity itself.
        Iterator iterator = EmptyIterators.empty();
        String path = "LogActivity";
        while (iterator.hasNext()) {
            path = PathJoiner.join(path, "/", (String) iterator.next());
        }
        return path;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_logdata_duration, container, false);
        // Tracks the view being looked up so a missing one can be reported by name
        int missingId = R.id.container_user_input;
        // The lookups run in a fixed order, and missingId is set to each id just before its
        // lookup. A null result falls out of the nesting to the exception carrying that id. For
        // example, a missing picker_hours leaves missingId at R.id.picker_hours, and the message
        // names that resource.
        LinearLayout containerUserInput = (LinearLayout) ViewBindings.findChildViewById(view, R.id.container_user_input);
        if (containerUserInput != null) {
            missingId = R.id.date_indicator;
            TextView dateIndicatorText = (TextView) ViewBindings.findChildViewById(view, R.id.date_indicator);
            if (dateIndicatorText != null) {
                missingId = R.id.hour_unit_text;
                TextView hourUnitText = (TextView) ViewBindings.findChildViewById(view, R.id.hour_unit_text);
                if (hourUnitText != null) {
                    missingId = R.id.hour_value_text;
                    TextView hourValueText = (TextView) ViewBindings.findChildViewById(view, R.id.hour_value_text);
                    if (hourValueText != null) {
                        missingId = R.id.metric;
                        TextView metricText = (TextView) ViewBindings.findChildViewById(view, R.id.metric);
                        if (metricText != null) {
                            missingId = R.id.minute_unit_text;
                            TextView minuteUnitText = (TextView) ViewBindings.findChildViewById(view, R.id.minute_unit_text);
                            if (minuteUnitText != null) {
                                missingId = R.id.minute_value_text;
                                TextView minuteValueText = (TextView) ViewBindings.findChildViewById(view, R.id.minute_value_text);
                                if (minuteValueText != null) {
                                    missingId = R.id.picker_hours;
                                    MaterialNumberPicker pickerHours = (MaterialNumberPicker) ViewBindings.findChildViewById(view, R.id.picker_hours);
                                    if (pickerHours != null) {
                                        missingId = R.id.picker_minutes;
                                        MaterialNumberPicker pickerMinutes = (MaterialNumberPicker) ViewBindings.findChildViewById(view, R.id.picker_minutes);
                                        if (pickerMinutes != null) {
                                            missingId = R.id.primary_container;
                                            RelativeLayout primaryContainer = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.primary_container);
                                            if (primaryContainer != null) {
                                                missingId = R.id.text_hour;
                                                TextView textHour = (TextView) ViewBindings.findChildViewById(view, R.id.text_hour);
                                                if (textHour != null) {
                                                    missingId = R.id.text_minute;
                                                    TextView textMinute = (TextView) ViewBindings.findChildViewById(view, R.id.text_minute);
                                                    if (textMinute != null) {
                                                        // The layout root is cast to RelativeLayout, and the
                                                        // binding keeps it together with all twelve children
                                                        // found above.
                                                        RelativeLayout root = (RelativeLayout) view;
                                                        binding = new NumberPickerBinding(root, containerUserInput, dateIndicatorText, hourUnitText, hourValueText, metricText, minuteUnitText, minuteValueText, pickerHours, pickerMinutes, primaryContainer, textHour, textMinute);
                                                        // Gives the base class the date text, so
                                                        // updateDateIndicator has a view to fill instead of
                                                        // skipping a null one.
                                                        dateIndicator = dateIndicatorText;
                                                        return root;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String prefix = "Missing required view with ID: ";
        // getResourceName returns the full package:type/entry name, so the message identifies
        // exactly which view is absent.
        String resourceName = view.getResources().getResourceName(missingId);
        String message = prefix + resourceName;
        throw new NullPointerException(message);
    }

    @Override
    public void loadArguments(View view) {
        // The base call loads metric, data-format and unit info and, when a timestamp exists,
        // fills the date indicator set during inflation.
        super.loadArguments(view);

        // Without a context the pickers get no values and no listeners.
        if (this.getContext() == null) {
            return;
        }

        // Without wrapping, scrolling stops at each picker's limits instead of jumping from the
        // last value back to the first.
        this.binding.minPicker.setWrapSelectorWheel(false);
        this.binding.maxPicker.setWrapSelectorWheel(false);
        // The value is split across the two pickers. For example, 135 gives 2 on the hours picker
        // (maxPicker, 135 / 60) and 15 on the minutes picker (minPicker, 135 % 60).
        float durationInMinutes = this.logData.getValue();
        // The int casts truncate, so a fractional count loses its fraction: 135.7 gives 2 hours
        // and 15 minutes.
        this.binding.maxPicker.setValue((int) (durationInMinutes / 60));
        this.binding.minPicker.setValue((int) (durationInMinutes % 60));

        // The labels are refreshed here by hand because the change listeners are attached only
        // afterwards.
        updateValueLabels();
        this.binding.minPicker.setOnValueChangedListener(this);
        this.binding.maxPicker.setOnValueChangedListener(this);
    }

    /**
     * The hours picker (maxPicker) feeds labelText and the minutes picker (minPicker) feeds
     * valueText.
     */
    public final void updateValueLabels() {
        this.binding.labelText.setText(String.valueOf(this.binding.maxPicker.getValue()));
        this.binding.valueText.setText(String.valueOf(this.binding.minPicker.getValue()));
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i2) {
        updateValueLabels();
        // The old and new values passed in are ignored, and the parameters are reused to rebuild
        // the total from both pickers, so a change on either gives the same result. For example,
        // hours 1 and minutes 30 store 90.
        i2 = this.binding.maxPicker.getValue() * 60;
        i = this.binding.minPicker.getValue();
        this.logData.setValue((float) (i2 + i));
    }
}
