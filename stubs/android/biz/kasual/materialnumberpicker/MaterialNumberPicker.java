// Stand-in for MaterialNumberPicker (biz.kasual:materialnumberpicker, not served): Android's
// NumberPicker, its range, starting value and wrapping read from the layout's npMinValue,
// npMaxValue, npDefaultValue and npWrapped attributes (declared in the app's values/attrs).
package biz.kasual.materialnumberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.allianz.wellness.R;

public class MaterialNumberPicker extends NumberPicker {
    public MaterialNumberPicker(Context context) {
        this(context, null);
    }

    public MaterialNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.MaterialNumberPicker);
        try {
            setMinValue(values.getInt(R.styleable.MaterialNumberPicker_npMinValue, 0));
            setMaxValue(values.getInt(R.styleable.MaterialNumberPicker_npMaxValue, 0));
            setValue(values.getInt(R.styleable.MaterialNumberPicker_npDefaultValue, getMinValue()));
            setWrapSelectorWheel(values.getBoolean(R.styleable.MaterialNumberPicker_npWrapped, true));
        } finally {
            values.recycle();
        }
    }
}
