package app.rx.extensions;

import android.view.View;

import io.reactivex.Observable;

import java.util.Objects;

public final class ViewClicks {

    /**
     * Create an observable of click events on {@code view}.
     * <p>
     * <em>Note:</em> The created observable uses {@link View#setOnClickListener} to observe
     * clicks, so it replaces any click listener already set on the view.
     */
    public static Observable<Object> create(View view) {
        // Fails at creation time, not later when a subscriber attaches the click listener.
        Objects.requireNonNull(view, "view == null");
        return new ClickObservable(view);
    }
}
