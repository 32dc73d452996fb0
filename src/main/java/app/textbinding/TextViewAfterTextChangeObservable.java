/*
 * Exposes a TextView's after-text-change callbacks as an RxBinding InitialValueObservable. The
 * initial value pairs the view with its current editable text, and each later afterTextChanged
 * call emits a new event carrying the Editable it received. Each subscription creates its own
 * watcher, which also serves as that observer's Disposable, and disposing it detaches the watcher
 * from the view.
 */
package app.textbinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class TextViewAfterTextChangeObservable extends InitialValueObservable<TextViewAfterTextChangeEvent> {
    public final TextView view;

    public TextViewAfterTextChangeObservable(TextView view) {
        this.view = view;
    }

    @Override public TextViewAfterTextChangeEvent getInitialValue() {
        // getEditableText returns null for a TextView whose text is not editable, and the event
        // class accepts that null.
        return new AutoValueTextViewAfterTextChangeEvent(view, view.getEditableText());
    }

    @Override public void subscribeListener(Observer<? super TextViewAfterTextChangeEvent> observer) {
        TextViewAfterTextChangeListener watcher = new TextViewAfterTextChangeListener(view, observer);
        // The observer gets its Disposable before the watcher is attached, so it can dispose
        // before the first text event arrives.
        observer.onSubscribe(watcher);
        view.addTextChangedListener(watcher);
    }

    public final static class TextViewAfterTextChangeListener extends MainThreadDisposable implements TextWatcher {
        public final TextView view;
        public final Observer<? super TextViewAfterTextChangeEvent> observer;

        public TextViewAfterTextChangeListener(TextView view, Observer<? super TextViewAfterTextChangeEvent> observer) {
            this.view = view;
            this.observer = observer;
        }

        /**
         * MainThreadDisposable calls this on the main thread after disposal. Removing the watcher
         * stops further events for this observer.
         */
        @Override public void onDispose() {
            view.removeTextChangedListener(this);
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing.
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing.
        }

        @Override public void afterTextChanged(Editable s) {
            // Each emission wraps the Editable the TextView passed in, as it is stored directly in
            // the new event.
            observer.onNext(new AutoValueTextViewAfterTextChangeEvent(view, s));
        }
    }
}
