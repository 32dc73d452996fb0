/*
 * Onboarding step that collects a daily cigarette count from a bubble seekbar and a quit date from
 * a text field, and stores them in the shared onboarding info as a SmokingInfo. createView
 * inflates the layout and builds the StepViews holder. bindViews then fills that holder from any
 * SmokingInfo already stored. validate blocks the step until a stop date exists, then writes a new
 * SmokingInfo back and records an analytics event. binding is cleared in onDestroyView, so the
 * view methods work only between createView and that point.
 */
package onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.allianz.wellness.R;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.me.SmokingInfo;
import com.lorriro.ui.views.widgets.bubbleseekbar.BubbleSeekbarView;

import java.util.Iterator;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

import app.medication.EmptyIterators;
import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
public class OnboardingSmokingFragment extends JourneyDetailsFragment {
    public static final String TAG = OnboardingSmokingFragment.class.getSimpleName();

    /**
     * Holds the scroll root, the seekbar (secondary) and the date layout (tertiary); null before
     * createView and after onDestroyView.
     */
    public StepViews binding;
    /**
     * Selected quit date; it stays null until stored info supplies one, and validate refuses to
     * continue while it is null.
     */
    public LocalDate stopDate;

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
        return getResources().getString(R.string.onboarding_smoking_title);
    }

    @Override
    public void bindViews() {
        SmokingInfo info = getOnboardingInfo().getSmokingInfo();
        // With no stored smoking info, the seekbar and date field keep their layout defaults and
        // stopDate is left unchanged.
        if (info != null) {
            stopDate = info.getStopping();
            updateDateField(stopDate);
            ((BubbleSeekbarView) binding.secondary).setBubbleValue(info.getCigarettesPerDay());
        }

        ((TextInputLayout) binding.tertiary).getEditText().setOnClickListener(new OnboardingClickListener(this));
    }

    @Override
    public boolean validate() {
        // A missing date puts an error on the date layout and returns false, so the seekbar value
        // is not saved either.
        if (stopDate == null) {
            ((TextInputLayout) binding.tertiary).setError(getString(R.string.onboarding_smoking_quit_date_error));
            return false;
        }
        // A fresh SmokingInfo replaces any earlier one, combining the current seekbar value with
        // the chosen date.
        SmokingInfo info = new SmokingInfo(((BubbleSeekbarView) binding.secondary).getBubbleValue(), stopDate);
        getOnboardingInfo().setSmokingInfo(info);
        trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.SMOKING_MANAGEMENT);
        return true;
    }

    /**
     * Formats the date in the medium localized style of the device locale and also clears any
     * error left by validate; a null date empties the text but leaves the error state as it is.
     */
    public final void updateDateField(LocalDate localDate) {
        String date = null;
        if (localDate != null) {
            date = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(localDate);
            ((TextInputLayout) binding.tertiary).setErrorEnabled(false);
        }
        ((TextInputLayout) binding.tertiary).getEditText().setText(date);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        trackPageView(EventLabel.ONBOARDING.toString() + EventLabel.SMOKING_MANAGEMENT);
    }

    /**
     * Moves the date by the given number of years (negative moves back), takes the start of that
     * day in the device's default time zone and returns it as epoch milliseconds.
     */
    public final long toEpochMillis(LocalDate date, int years) {
        return date.plusYears(years).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    @Override
    public String getScreenName() {
        Iterator iterator = EmptyIterators.empty();
        // With no segments from the iterator, the bare class name is the screen name.
        String screenName = "OnboardingSmokingFragment";
        // each remaining segment is appended as a path part
        while (iterator.hasNext()) {
            screenName = PathJoiner.join(screenName, "/", (String) iterator.next());
        }
        return screenName;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // returns the root itself.
        View view = inflater.inflate(R.layout.fragment_onboarding_smoking, container, false);
        // id of the view being looked up, reported if it is missing
        int id = R.id.bubbleSeekbar;
        BubbleSeekbarView seekbar = (BubbleSeekbarView) ViewBindings.findChildViewById(view, R.id.bubbleSeekbar);
        if (seekbar != null) {
            // id is switched before each lookup, so the exception below names the first view that
            // was not found.
            id = R.id.smoking_stop_date;
            TextInputLayout stopDateLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.smoking_stop_date);
            if (stopDateLayout != null) {
                // The layout root is cast to ScrollView, so the layout's top element must be a
                // ScrollView.
                binding = new StepViews((ScrollView) view, seekbar, stopDateLayout);
                return binding.getScrollView();
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        // A layout without either required view fails at creation rather than later in bindViews.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
