/*
 * Streams a TextView's text as CharSequence values through RxBinding's InitialValueObservable. The
 * initial value is the view's current text, and each onTextChanged call emits the changed
 * sequence. Every subscriber gets its own watcher, which doubles as its Disposable and removes
 * itself from the view when disposed.
 */
package app.textbinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class TextViewTextChangeObservable extends InitialValueObservable<CharSequence> {
    public final TextView view;

    public TextViewTextChangeObservable(TextView view) {
        this.view = view;
    }

    @Override public CharSequence getInitialValue() {
        return view.getText();
    }

    @Override public void subscribeListener(Observer<? super CharSequence> observer) {
        TextViewTextChangeListener watcher = new TextViewTextChangeListener(view, observer);
        // Passing the Disposable before the watcher is attached lets the observer cancel before
        // any text change is delivered.
        observer.onSubscribe(watcher);
        view.addTextChangedListener(watcher);
    }

    public final static class TextViewTextChangeListener extends MainThreadDisposable implements TextWatcher {
        public final TextView view;
        public final Observer<? super CharSequence> observer;

        public TextViewTextChangeListener(TextView view, Observer<? super CharSequence> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override public void onDispose() {
            view.removeTextChangedListener(this);
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing.
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The isDisposed check drops callbacks that arrive after dispose was requested but
            // before onDispose has removed the watcher on the main thread.
            if (!isDisposed()) {
                observer.onNext(s);
            }
        }

        @Override public void afterTextChanged(Editable s) {
            // Do nothing.
        }
    }
}
