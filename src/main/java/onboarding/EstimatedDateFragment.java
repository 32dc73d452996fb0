/*
 * Asks a pregnancy journey for the first day of the last period, from which a due date is
 * estimated. bindViews requires JourneyPregnancyInfo, makes the field read-only and opens a
 * bounded picker whose result goes through a DateSetListener around this fragment. validate
 * rejects a future start date and any start date whose 280-day due date has already passed.
 * showDate runs validate before writing the text. onStepCompleted confirms the estimate on the
 * journey info, and handleBackPressed answers from the activity's onboarding info. Slide-up and
 * slide-down animations replace the default transitions.
 */
package onboarding;

import app.profile2.DateSetListener;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.onboarding.JourneyPregnancyInfo;
import com.lorriro.rest.model.onboarding.OnboardingInfo;
import com.lorriro.ui.onboarding.OnboardingActivity;

import java.util.Calendar;
import java.util.Iterator;

import app.layouts.TextInputBinding;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

import app.metrics.DateUtil;
import app.metrics.TextInputUtils;
import app.medication.EmptyIterators;
import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
import ui.BoundedDatePickerDialog;

public class EstimatedDateFragment extends JourneyDetailsFragment {
    public static final String TAG = EstimatedDateFragment.class.getSimpleName();
    public TextInputBinding binding;
    public JourneyPregnancyInfo journeyInfo;

    public EstimatedDateFragment() {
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
        return getResources().getString(R.string.onboarding_estimated_date_title);
    }

    @Override
    public void prefillAnswer() {
        // Writes the stored date back with false as the second argument before it is displayed.
        journeyInfo.setLastPeriodStartedDate(journeyInfo.getLastPeriodStartedDate(), false);
        // showDate calls validate, so prefilling can show an error or log the step's click event.
        showDate(journeyInfo.getLastPeriodStartedDate());
    }

    @Override
    public void bindViews() {
        if (getOnboardingInfo().getJourneyInfo() == null || !(getOnboardingInfo().getJourneyInfo() instanceof JourneyPregnancyInfo)) {
            throw new IllegalStateException(TAG + " need JourneyPregnancyInfo journey info.");
        }

        journeyInfo = (JourneyPregnancyInfo) getOnboardingInfo().getJourneyInfo();
        binding.editText.setKeyListener(null);
        TextInputUtils.setFocusClickListener(binding.editText);

        trackPageView(EventLabel.ONBOARDING.toString() + EventLabel.DUE_DATE_ESTIMATE.toString());

        binding.editText.setOnClickListener(v -> {
            Calendar cal = DateUtil.toCalendarOrToday(journeyInfo.getLastPeriodStartedDate());

            // The bounds here are 280 and 0, the reverse of the due date picker, matching a past
            // start date within 280 days.
            BoundedDatePickerDialog dialog = new BoundedDatePickerDialog(
                    getContext(),
                    new DateSetListener(this),
                    cal,
                    280L,
                    0L
            );
            dialog.show();
        });

    }

    @Override
    public boolean handleBackPressed(Context context) {
        // Returns true only for an OnboardingActivity whose onboarding info holds pregnancy
        // journey info with a selected due date. Every other case returns false.
        if (!(context instanceof OnboardingActivity)) {
            return false;
        } else {
            OnboardingInfo onboardingInfo = ((OnboardingActivity) context).onboardingInfo;
            if (onboardingInfo == null) {
                return false;
            } else if (!(onboardingInfo.getJourneyInfo() instanceof JourneyPregnancyInfo)) {
                return false;
            } else {
                JourneyPregnancyInfo journeyInfo = (JourneyPregnancyInfo) onboardingInfo.getJourneyInfo();
                return journeyInfo != null && journeyInfo.getDueDateSelected();
            }
        }
    }

    @Override
    public boolean validate() {
        // A missing date fails without showing any error on the field.
        if (journeyInfo.getLastPeriodStartedDate() == null) {
            return false;
        } else if (TextUtils.isEmpty(journeyInfo.getLastPeriodStartedDate().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)))) {
            TextInputUtils.showError(binding.editText, getString(R.string.required), null);
            return false;
        }

        Calendar calendarSelectedDate = DateUtil.toCalendar(journeyInfo.getLastPeriodStartedDate());
        Calendar calendarCurrentDate = Calendar.getInstance();

        // A start date after today is rejected.
        if (journeyInfo.getLastPeriodStartedDate().isAfter(LocalDate.now())) {
            TextInputUtils.showError(binding.editText, getString(R.string.future_due_date_error), null);
            return false;
        }

        // Only year, month and day are copied into a calendar that keeps the current time of day.
        // Adding 280 days then compares against now at the same clock time. For example, a start
        // 300 days ago gives a due date 20 days ago and is rejected, while a start 100 days ago
        // gives one 180 days ahead and passes.
        Calendar calendarDueDate = Calendar.getInstance();
        calendarDueDate.set(Calendar.YEAR, calendarSelectedDate.get(Calendar.YEAR));
        calendarDueDate.set(Calendar.MONTH, calendarSelectedDate.get(Calendar.MONTH));
        calendarDueDate.set(Calendar.DATE, calendarSelectedDate.get(Calendar.DATE));
        calendarDueDate.add(Calendar.DAY_OF_YEAR, 280);
        if (calendarDueDate.compareTo(calendarCurrentDate) < 0) {
            TextInputUtils.showError(binding.editText, getString(R.string.past_due_date_error), null);
            return false;
        }

        trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.DUE_DATE_ESTIMATE);

        return true;
    }

    public final void showDate(LocalDate date) {
        String str = "";
        if (date != null) {
            str = date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));
            TextInputUtils.showError(binding.editText, null, null);
        }
        // validate checks the date stored on journeyInfo, not the date argument. The text is only
        // written when that stored date passes, and each pass also fires the step's click event.
        if (validate())
            TextInputUtils.setTextSafe(binding.editText, str);
    }

    @Override
    public String getScreenName() {
        Iterator iterator = EmptyIterators.empty();
        String screenName = "OnboardingEstimatedDate";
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
    public void onStepCompleted() {
        // Guards against completion before bindViews has assigned journeyInfo.
        if (journeyInfo == null) {
            return;
        }
        journeyInfo.confirmEstimatedDate();
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.fragment_onboarding_estimated_date, viewGroup, false);
        EditText editText = (EditText) ViewBindings.findChildViewById(inflate, R.id.estimated_date_text);

        if (editText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.estimated_date_text)));
        }

        // Variant 1 is passed, and both switch branches return inputContainer, so the container is
        // the view either way.
        TextInputBinding textInputBinding = binding = new TextInputBinding((LinearLayout) inflate, editText, 1);
        switch (textInputBinding.layoutVariant) {
            case 0:
                return textInputBinding.inputContainer;
            default:
                return textInputBinding.inputContainer;
        }
    }

    @Override
    public int getEnterAnimation() {
        // Steps slide in from below and slide out downwards, both on normal entry and exit and
        // when the back stack is popped.
        return R.anim.slide_in_up;
    }

    @Override
    public int getExitAnimation() {
        return R.anim.slide_out_down;
    }

    @Override
    public int getPopEnterAnimation() {
        return R.anim.slide_in_up;
    }

    @Override
    public int getPopExitAnimation() {
        return R.anim.slide_out_down;
    }
}
