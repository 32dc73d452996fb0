/*
 * Holds a number-picker layout: a RelativeLayout root, a label, a value text and two
 * MaterialNumberPicker widgets, one for the minimum and one for the maximum. Callers pass all
 * thirteen views by position, and only those five are kept in fields.
 */
package app.layouts;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

public final class NumberPickerBinding {
  public final RelativeLayout rootView;

  public final TextView labelText;

  public final TextView valueText;

  public final MaterialNumberPicker maxPicker;

  public final MaterialNumberPicker minPicker;

  public NumberPickerBinding(RelativeLayout rootView, LinearLayout captionLayout,
      TextView controlsText, TextView footerText, TextView labelText, TextView headerText,
      TextView maxValueText, TextView valueText, MaterialNumberPicker maxPicker,
      MaterialNumberPicker minPicker, RelativeLayout pickersLayout, TextView summaryText,
      TextView titleText) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.valueText = valueText;
    this.maxPicker = maxPicker;
    this.minPicker = minPicker;
  }
}
