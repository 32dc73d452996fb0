/*
 * Keyboard and loading-indicator helpers for activities and views. hideKeyboard and showKeyboard
 * work through the input method service. tintProgressBar and setSpinnerColors colour loading
 * indicators with colour resources.
 */
package app.metrics;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allianz.wellness.R;

public class ViewUtils {
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;

        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so the call
        // does nothing.
        if (view == null) return;

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;

        // HIDE_NOT_ALWAYS still leaves a keyboard open if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void tintProgressBar(Context context, ProgressBar progressBar, int color) {
        if (context == null || progressBar == null) return;

        // MULTIPLY blends the colour with the indeterminate drawable's pixels rather than
        // replacing them.
        progressBar.getIndeterminateDrawable()
            .setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.MULTIPLY);
    }

    public static void setSpinnerColors(SwipeRefreshLayout spinner) {
        if (spinner == null) return;

        int color = R.color.branding_primary;
        // The same resource fills all four slots, so the spinner keeps one colour through its
        // whole cycle.
        spinner.setColorSchemeResources(color, color, color, color);
    }

    public static void showKeyboard(EditText editText) {
        if (editText == null) return;

        Context context = editText.getContext();

        // Focus is requested first because showSoftInput acts on the view that currently has
        // focus.
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
