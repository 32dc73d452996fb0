/*
 * Logs a debug message for a successful activity recognition subscribe (kind 0) or unsubscribe
 * (any other kind), then forwards the result to an optional delegate listener.
 */
package cyverex;

import com.google.android.gms.tasks.OnSuccessListener;

import timber.log.Timber;

public final class ActivityRecognitionSuccessHandler implements OnSuccessListener {
    public final int kind;
    public final OnSuccessListener delegate;


    public ActivityRecognitionSuccessHandler(OnSuccessListener delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (kind) {
            case 0: {
                OnSuccessListener delegate = this.delegate;
                // The task result carries no value; the cast accepts null but throws
                // ClassCastException for any non-Void object.
                Void result = (Void) obj;
                Timber.d("Successfully subscribed to activity recognition events");
                // Logging happens first, so it is recorded even when no delegate is set.
                if (delegate != null) {
                    delegate.onSuccess(result);
                }
                break;
            }
            default: {
                OnSuccessListener delegate = this.delegate;
                Void result = (Void) obj;
                Timber.d("Successfully unsubscribed from activity recognition events");
                if (delegate != null) {
                    delegate.onSuccess(result);
                }
                break;
            }
        }
    }
}
