package app.textbinding;

import android.text.Editable;
import android.widget.TextView;

import com.google.auto.value.AutoValue;

/**
 * Abstract value type; AutoValueTextViewAfterTextChangeEvent holds the fields and equality.
 */
@AutoValue
public abstract class TextViewAfterTextChangeEvent {
    /** The view from which this event occurred. */
    public abstract TextView getView();
    /** An {@link Editable} for the updated text. */
    public abstract Editable getEditable();
}
