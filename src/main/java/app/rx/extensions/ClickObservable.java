/*
 * Turns clicks on one view into an Rx stream, emitting one shared notification object per click.
 * Subscribing installs a listener that replaces any click listener the view had, and disposing
 * that subscription clears the view's listener.
 */
package app.rx.extensions;

import android.os.Looper;
import android.view.View;

import com.jakewharton.rxbinding2.internal.Notification;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposables;

import io.reactivex.internal.functions.Functions;
import io.reactivex.android.MainThreadDisposable;

public final class ClickObservable extends Observable<Object> {

    public final View view;

    public ClickObservable(View view) {
        this.view = view;
    }

    @Override public void subscribeActual(Observer<? super Object> observer) {
        // Clicks can only be observed on the main thread; elsewhere the observer gets an error.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The observer is given a disposable before the error, since Rx observers expect
            // onSubscribe first.
            observer.onSubscribe(Disposables.fromRunnable(Functions.EMPTY_RUNNABLE));
            observer.onError(new IllegalStateException(new StringBuilder("Expected to be called on the main thread but was ")
                    .append(Thread.currentThread().getName()).toString()));
            return;
        }
        ClickListener listener = new ClickListener(view, observer);
        // onSubscribe comes before the listener is installed, so the observer holds its disposable
        // before any click can arrive.
        observer.onSubscribe(listener);
        view.setOnClickListener(listener);
    }

    public static final class ClickListener extends MainThreadDisposable implements View.OnClickListener {

        public final View view;
        public final Observer<? super Object> observer;

        public ClickListener(View view, Observer<? super Object> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override public void onDispose() {
            view.setOnClickListener(null);
        }

        @Override public void onClick(View v) {
            // Clicks reaching the listener after disposal are dropped.
            if (!isDisposed()) {
                observer.onNext(Notification.INSTANCE);
            }
        }
    }
}
