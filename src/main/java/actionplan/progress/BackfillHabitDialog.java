/*
 * Lets the user mark past days on which a habit was done. onCreateDialog resolves its listener,
 * looks up the action plan and habit from the fragment arguments through modelManager, and asks
 * LanmeTixInfo which days can be backfilled and which are already checked. It builds one checkbox
 * per backfill day and wires each to a BackfillCheckListener. Days already done are shown checked,
 * locked and struck through. The fields set here are shared with those listeners, which read
 * actionPlan and habit to build their analytics labels.
 */
package actionplan.progress;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;
import app.base3.BaseAnalyticsFragment;
import androidx.viewbinding.ViewBindings;
import app.metrics.DateUtil;
import app.ui.listeners.DialogActionListener;

import com.allianz.wellness.R;
import com.allianz.wellness.databinding.FragmentDialogBackfillHabitBinding;
import com.lorriro.rest.model.lanmetix.ActionPlan;
import com.lorriro.rest.model.lanmetix.LanmeTixInfo;
import com.lorriro.rest.model.lanmetix.Habit;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public class BackfillHabitDialog extends BaseAnalyticsFragment {

    public static final String TAG = BackfillHabitDialog.class.getName();

    public ActionPlan actionPlan;
    public Habit habit;
    /**
     * Days offered for backfilling, in the order their checkboxes are added to the container.
     */
    public List<LocalDate> backfillDays;
    /**
     * Days already recorded as done; any backfill day matching one of these is shown locked.
     */
    public List<LocalDate> checkedDates;
    /**
     * Holds the checkboxes in the same order as backfillDays.
     */
    public List<CheckBox> dayCheckBoxes;

    public FragmentDialogBackfillHabitBinding binding;
    /**
     * Taken from the parent fragment when no listener was set before the dialog was created.
     */
    public OnBackfillListener listener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Preconditions: a listener is set, or the dialog is shown by the page it answers (as after a
     * rotation), modelManager is initialised, and the arguments hold "actionPlanId" and "habitId".
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        if (listener == null) {
            // The cast throws ClassCastException if the parent fragment does not implement
            // OnBackfillListener; a null parent leaves listener null and leads to the exception
            // below.
            listener = (OnBackfillListener) getParentFragment();
        }
        if (listener == null) {
            throw new IllegalStateException("You must call setListener() first.");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(requireContext());

        View view = inflater.inflate(R.layout.fragment_dialog_backfill_habit, null, false);

        // Look up every required child view; the id of the first missing one is reported
        int missingId = R.id.backfill_habit_name;
        TextView backfillHabitName = (TextView) ViewBindings.findChildViewById(view, R.id.backfill_habit_name);
        if (backfillHabitName != null) {
            missingId = R.id.backfill_instruction;
            TextView backfillInstruction = (TextView) ViewBindings.findChildViewById(view, R.id.backfill_instruction);
            if (backfillInstruction != null) {
                missingId = R.id.backfill_list_container;
                LinearLayout backfillListContainer = (LinearLayout) ViewBindings.findChildViewById(view,
                        R.id.backfill_list_container);
                if (backfillListContainer != null) {
                    binding = FragmentDialogBackfillHabitBinding.bind(view);

                    String planId = getArguments().getString("actionPlanId");
                    // Fails fast with an uninitialised-property exception instead of a plain
                    // NullPointerException when modelManager has not been set.
                    if (modelManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("modelManager");
                        throw null;
                    }
                    actionPlan = modelManager.lanmeTixInfo.getActionPlan(planId);
                    // Bundle.getInt yields 0 when the "habitId" key is absent.
                    int habitId = getArguments().getInt("habitId");
                    habit = LanmeTixInfo.getHabitById(actionPlan, habitId);

                    backfillDays = LanmeTixInfo.getBackfillHabitDays(actionPlan, habit);
                    checkedDates = LanmeTixInfo.getHabitCheckedDates(actionPlan, habit);

                    binding.backfillHabitName.setText(habit.getName());

                    dayCheckBoxes = new ArrayList<>();
                    for (LocalDate day : backfillDays) {
                        CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.item_backfill_day,
                                binding.backfillListContainer, false);
                        // The day before today is labelled with the "yesterday" string; any other
                        // day gets a medium-length date in the device locale.
                        if (DateUtil.isYesterday(DateUtil.toStartOfDay(day))) {
                            checkBox.setText(R.string.yesterday);
                        } else {
                            checkBox.setText(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(day));
                        }

                        // A day counts as already checked when it lies zero days from some checked
                        // date. The first match locks the box, so later matches are skipped. This
                        // runs before the listener is attached below, so pre-checking a box sends
                        // no analytics event and sets no tag.
                        for (LocalDate date : checkedDates) {
                            if (DateUtil.daysBetween(day, date) == 0) {
                                checkBox.setChecked(true);
                                checkBox.setEnabled(false);
                                checkBox.setPaintFlags(checkBox.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                checkBox.setTextColor(getResources().getColor(R.color.grey_disabled));
                                break;
                            }
                        }

                        checkBox.setOnCheckedChangeListener(new BackfillCheckListener(this, checkBox, day));

                        dayCheckBoxes.add(checkBox);

                        // Boxes are appended in backfillDays order, so the on-screen list follows
                        // that order.
                        binding.backfillListContainer.addView(checkBox);
                    }

                    builder.setView(binding.getRoot());
                    // Not cancelable, so the dialog closes only through Cancel, which has no
                    // handler, or Save, which goes to DialogActionListener.
                    builder.setCancelable(false);

                    builder.setTitle(R.string.habit_missed_day);
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.save, new DialogActionListener(this));

                    return builder.create();
                }
            }
        }
        // missingId names the lookup that returned null, because it is updated just before each
        // check.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public String getScreenName() {
        Bundle arguments = getArguments();
        // For example, plan id "p1" and habit id 7 give "DapBackfillHabitDialog/p1/7"; a missing
        // plan id would appear as "null".
        return "DapBackfillHabitDialog/" + arguments.getString("actionPlanId") + "/" + arguments.getInt("habitId");
    }

    /**
     * Declares no methods; here it serves only as the type that the parent fragment is cast to.
     */
    public interface OnBackfillListener {
    }
}
