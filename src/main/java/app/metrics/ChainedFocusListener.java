/*
 * Wraps an existing focus listener so it still runs first, and then turns each gain of focus into
 * a click on the focused view.
 */
package app.metrics;

import android.view.View;

public final class ChainedFocusListener implements View.OnFocusChangeListener {
    public final View.OnFocusChangeListener delegate;

    public ChainedFocusListener(View.OnFocusChangeListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onFocusChange(View view, boolean b) {
        if (delegate != null) {
            delegate.onFocusChange(view, b);
        }
        if (b) {
            view.callOnClick();
        }
    }
}
