/*
 * Asks a pregnancy journey for its due date, or lets the user say it is unknown. bindViews
 * requires JourneyPregnancyInfo, makes the date field read-only and opens a bounded date picker
 * built with a DateSetListener around this fragment; showDate displays a date. Tapping the unknown
 * text marks the due date as not selected and reports the step as answered straight to the
 * activity. validate passes an unknown due date, and otherwise requires a date from the start of
 * today through 280 days later.
 */
package onboarding;

import app.profile2.DateSetListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.onboarding.JourneyPregnancyInfo;

import java.util.Calendar;
import java.util.Iterator;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

import app.metrics.DateUtil;
import app.metrics.TextInputUtils;
import app.medication.EmptyIterators;
import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
import ui.BoundedDatePickerDialog;

public class DueDateFragment extends JourneyDetailsFragment {
    public static final String TAG = DueDateFragment.class.getSimpleName();
    /**
     * Holds the root RelativeLayout, the due date EditText and the unknown-date TextView, as built
     * in createView.
     */
    public StepViews binding;
    public JourneyPregnancyInfo journeyInfo;
    /**
     * Set to true by the unknown-date tap, which makes validate skip every date check. bindViews
     * resets it to false.
     */
    public boolean unknownDueDate;

    public DueDateFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.onboarding_due_date_title);
    }

    @Override
    public void prefillAnswer() {
        // Uses journeyInfo, which is only assigned in bindViews, so it needs bindViews to have run
        // first.
        showDate(journeyInfo.getDueDate());
    }

    @Override
    public void bindViews() {
        // Fails fast: this step is only usable when the journey info exists and is the pregnancy
        // type.
        if (getOnboardingInfo().getJourneyInfo() == null || !(getOnboardingInfo().getJourneyInfo() instanceof JourneyPregnancyInfo)) {
            throw new IllegalStateException(TAG + " need JourneyPregnancyInfo journey info.");
        }

        journeyInfo = (JourneyPregnancyInfo) getOnboardingInfo().getJourneyInfo();
        unknownDueDate = false;
        ((EditText) binding.dueDateText).setKeyListener(null);
        // Defaults to a chosen date; the unknown-date tap flips this back to false.
        journeyInfo.setDueDateSelected(true);
        TextInputUtils.setFocusClickListener((EditText) binding.dueDateText);

        trackPageView(EventLabel.ONBOARDING.toString() + EventLabel.DUE_DATE.toString());

        ((TextView) binding.unknownDueDateText).setOnClickListener(v -> {
            journeyInfo.setDueDateSelected(false);
            unknownDueDate = true;
            // The current step tag is set before the listener is notified, so the activity sees
            // this step as the one answered.
            activity.currentStepTag = TAG;
            activity.stepListener.onStepAnswered(TAG);
        });

        ((EditText) binding.dueDateText).setOnClickListener(v -> {
            // The picker opens on the stored due date, or on today when none is stored.
            Calendar cal = DateUtil.toCalendarOrToday(journeyInfo.getDueDate());

            // The picker gets bounds 0 and 280; validate separately enforces the window from today
            // to 280 days ahead.
            BoundedDatePickerDialog dialog = new BoundedDatePickerDialog(
                    getContext(),
                    new DateSetListener(this),
                    cal,
                    0L,
                    280L
            );
            dialog.show();
        });
    }

    @Override
    public boolean validate() {
        if (!unknownDueDate) {
            // Empty text means no date was chosen, or showDate was given null.
            if (TextUtils.isEmpty(((EditText) binding.dueDateText).getText().toString())) {
                TextInputUtils.showError((EditText) binding.dueDateText, getString(R.string.required), null);
                return false;
            }

            // Relies on the stored due date being set whenever the field shows text.
            Calendar calendarSelectedDate = DateUtil.toCalendar(journeyInfo.getDueDate());
            Calendar calendarCurrentDate = Calendar.getInstance();
            // Now is cut back to the start of today, so a due date of today is not rejected for
            // being earlier than the current time of day.
            calendarCurrentDate.set(Calendar.HOUR_OF_DAY, 0);
            calendarCurrentDate.set(Calendar.MINUTE, 0);
            calendarCurrentDate.set(Calendar.SECOND, 0);
            calendarCurrentDate.set(Calendar.MILLISECOND, 0);

            if (calendarSelectedDate.compareTo(calendarCurrentDate) < 0) {
                TextInputUtils.showError((EditText) binding.dueDateText,
                        getString(R.string.past_due_date_error),
                        null);
                return false;
            }

            // Calendar.add with DAY_OF_WEEK adds plain days, giving today plus 280 days; a due
            // date after that is rejected.
            calendarCurrentDate.add(Calendar.DAY_OF_WEEK, 280);
            if (calendarSelectedDate.compareTo(calendarCurrentDate) > 0) {
                TextInputUtils.showError((EditText) binding.dueDateText,
                        getString(R.string.future_due_date_error),
                        null);
                return false;
            }
        }

        trackEvent(EventCategory.ONBOARDING,
                EventAction.CLICK,
                EventLabel.DUE_DATE);

        return true;
    }

    public final void showDate(LocalDate date) {
        String msg = "";
        if (date != null) {
            msg = date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));
            // A real date clears any earlier error on the field.
            TextInputUtils.showError((EditText) binding.dueDateText, null, null);
        }
        // A null date leaves the field empty, which validate then rejects as required.
        TextInputUtils.setTextSafe((EditText) binding.dueDateText, msg);
    }

    @Override
    public String getScreenName() {
        Iterator iterator = EmptyIterators.empty();
        String screenName = "OnboardingDueDate";
        // Appends every path segment to the base screen name
        while (iterator.hasNext()) {
            screenName = PathJoiner.join(screenName, "/", (String) iterator.next());
        }
        return screenName;
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.fragment_onboarding_due_date, viewGroup, false);
        int i = R.id.due_date_text;
        EditText editText = (EditText) ViewBindings.findChildViewById(inflate, R.id.due_date_text);
        if (editText != null) {
            i = R.id.unknown_due_date;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.unknown_due_date);
            if (textView != null) {
                this.binding = new StepViews((RelativeLayout) inflate, editText, textView);
                return this.binding.getRelativeLayout();
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
