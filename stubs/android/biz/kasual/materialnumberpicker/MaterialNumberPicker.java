// Stand-in for MaterialNumberPicker (biz.kasual:materialnumberpicker, not served): Android's
// NumberPicker, its range, starting value and wrapping read from the layout's npMinValue,
// npMaxValue, npDefaultValue and npWrapped attributes (declared in the app's values/attrs), or set
// in code through its Builder.
package biz.kasual.materialnumberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

    /** Builds a picker in code: range, starting value, colours, text size, focus and wrapping. */
    public static class Builder {
        private final Context context;
        private int minValue;
        private int maxValue;
        private int defaultValue;
        private Integer backgroundColor;
        private Integer separatorColor;
        private Integer textColor;
        private Float textSize;
        private boolean focusable = true;
        private boolean wrapSelectorWheel = true;
        private NumberPicker.Formatter formatter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder minValue(int value) { minValue = value; return this; }

        public Builder maxValue(int value) { maxValue = value; return this; }

        public Builder defaultValue(int value) { defaultValue = value; return this; }

        public Builder backgroundColor(int color) { backgroundColor = color; return this; }

        public Builder separatorColor(int color) { separatorColor = color; return this; }

        public Builder textColor(int color) { textColor = color; return this; }

        public Builder textSize(float size) { textSize = size; return this; }

        public Builder enableFocusability(boolean enabled) { focusable = enabled; return this; }

        public Builder wrapSelectorWheel(boolean wrap) { wrapSelectorWheel = wrap; return this; }

        public Builder formatter(NumberPicker.Formatter value) { formatter = value; return this; }

        /**
         * The library tints the picker's divider with any separator colour it is given. This build
         * uses the separator colour only to hide the divider when it is fully transparent and
         * ignores every other colour.
         */
        public MaterialNumberPicker build() {
            MaterialNumberPicker picker = new MaterialNumberPicker(context);
            picker.setMinValue(minValue);
            picker.setMaxValue(maxValue);
            picker.setValue(defaultValue);
            picker.setWrapSelectorWheel(wrapSelectorWheel);
            if (formatter != null) picker.setFormatter(formatter);
            if (backgroundColor != null) picker.setBackgroundColor(backgroundColor);
            if (textColor != null) picker.setTextColor(textColor);
            if (textSize != null) picker.setTextSize(textSize);
            // The platform picker's divider is a drawable: a transparent separator hides it.
            if (separatorColor != null && Color.alpha(separatorColor) == 0) picker.setSelectionDividerHeight(0);
            if (!focusable) picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            return picker;
        }
    }
}
