/*
 * Handles clicks on the custom logging screen, and the mode fixed at construction chooses what a
 * click does. Mode 0 works on the activity's current fragment. If the activity's entry has no id,
 * it hides the keyboard and opens a bounded date picker whose result goes to DatePickedListener.
 * Otherwise it asks for delete confirmation and passes the yes button to DialogActionListener.
 * Every other mode asks the current fragment to submit its data point, and a click without a
 * current fragment does nothing.
 */
package app.logdata;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.allianz.wellness.R;
import com.lorriro.rest.model.dashboard.LogData;
import com.lorriro.ui.logdata.CustomLoggingDataActivity;

import app.hba1c.DatePickedListener;
import app.hba1c.LogDataFragment;
import app.hba1c.NoOpClickListener;
import app.metrics.ViewUtils;
import app.ui.listeners.DialogActionListener;
import java.util.Calendar;
import ui.BoundedDatePickerDialog;

public final class LogDataClickListener implements View.OnClickListener {
    /**
     * Only 0 selects the picker-or-delete branch; any other value, negative ones included, takes
     * the submit branch.
     */
    public final int mode;
    public final CustomLoggingDataActivity activity;

    public LogDataClickListener(CustomLoggingDataActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        switch (mode) {
            case 0: {
                final CustomLoggingDataActivity activity = this.activity;
                final CustomLoggingDataActivity.Companion companion = CustomLoggingDataActivity.Companion;
                // When no fragment is attached, the whole branch is skipped, so the click has no
                // effect.
                if (activity.getCurrentFragment() != null) {
                    final LogData logData = activity.getLogData();
                    // A missing LogData is treated the same as an entry with no id, so both open
                    // the date picker.
                    final String id = logData == null ? null : logData.getId();
                    // Entries without an id get a date picker, saved entries a delete confirmation
                    final boolean isNew = id == null || id.length() == 0;
                    if (isNew) {
                        LogDataFragment fragment = activity.getCurrentFragment();
                        if (fragment != null) {
                            ViewUtils.hideKeyboard(fragment.requireActivity());
                            final Calendar c = Calendar.getInstance();
                            // One Calendar instance is both the dialog's starting date and the one
                            // handed to DatePickedListener.
                            new BoundedDatePickerDialog(fragment.requireActivity(), new DatePickedListener(fragment, c), c, 14L, 0L).show();
                        }
                    } else {
                        LogDataFragment fragment = activity.getCurrentFragment();
                        // Throw Dialog.. are you sure
                        if (fragment != null && !TextUtils.isEmpty(fragment.logData.getId())) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                            builder.setMessage(fragment.getString(R.string.dialog_delete_data_point));
                            builder.setPositiveButton(fragment.getString(R.string.yes), new DialogActionListener(fragment));
                            builder.setNegativeButton(fragment.getString(R.string.cancel), NoOpClickListener.INSTANCE);
                            // A cancelable dialog can also be dismissed with the back key, which
                            // takes neither button's action.
                            builder.setCancelable(true);
                            builder.show();
                        }
                    }
                }
                return;
            }
            default: {
                final CustomLoggingDataActivity activity = this.activity;
                final CustomLoggingDataActivity.Companion companion = CustomLoggingDataActivity.Companion;
                // This branch submits whatever the fragment holds, and only when a fragment is
                // present.
                LogDataFragment fragment = activity.getCurrentFragment();
                if (fragment != null) {
                    fragment.submitDataPoint();
                }
                return;
            }
        }
    }
}
