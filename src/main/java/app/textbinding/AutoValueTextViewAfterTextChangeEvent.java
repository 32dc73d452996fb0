/*
 * Holds one after-text-change event as an immutable pair of a TextView and its Editable, with
 * value-based equals, hashCode and toString. The view must not be null, but the Editable may be.
 */
package app.textbinding;

import android.text.Editable;
import android.widget.TextView;

import java.util.Objects;

public final class AutoValueTextViewAfterTextChangeEvent extends TextViewAfterTextChangeEvent {
    public final TextView view;
    public final Editable editable;

    public AutoValueTextViewAfterTextChangeEvent(TextView view, Editable editable) {
        // A null view fails here with a NullPointerException. Because of this, equals and hashCode
        // can call view methods without a null check.
        Objects.requireNonNull(view, "Null view");
        this.view = view;
        this.editable = editable;
    }

    @Override public TextView getView() {
        return view;
    }

    @Override public Editable getEditable() {
        return editable;
    }

    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Fields are read through the getters, so an event of any TextViewAfterTextChangeEvent
        // subclass can compare equal to this one. A null Editable matches only a null Editable.
        if (o instanceof TextViewAfterTextChangeEvent) {
            TextViewAfterTextChangeEvent that = (TextViewAfterTextChangeEvent) o;
            return view.equals(that.getView())
                    && (editable == null ? that.getEditable() == null : editable.equals(that.getEditable()));
        }
        return false;
    }

    @Override public int hashCode() {
        // The view's hash is mixed with the constant 1000003 before the Editable's hash is xored
        // in. A null Editable adds 0, which leaves (view.hashCode() ^ 1000003) * 1000003.
        int h = (view.hashCode() ^ 1000003) * 1000003;
        return h ^ (editable == null ? 0 : editable.hashCode());
    }

    @Override public String toString() {
        return "TextViewAfterTextChangeEvent{view=" + view + ", editable=" + editable + "}";
    }
}
