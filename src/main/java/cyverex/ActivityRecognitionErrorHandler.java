/*
 * Logs a failed activity recognition subscribe or unsubscribe through Timber, then passes the same
 * exception on to an optional delegate listener; kind selects which message is logged.
 */
package cyverex;

import com.google.android.gms.tasks.OnFailureListener;

import timber.log.Timber;

public final class ActivityRecognitionErrorHandler implements OnFailureListener {
    public final int kind;
    public final OnFailureListener delegate;


    public ActivityRecognitionErrorHandler(OnFailureListener delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final void onFailure(Exception exception) {
        // Kind 0 means subscribe; every other value, not just 1, is treated as unsubscribe.
        switch (kind) {
            case 0: {
                OnFailureListener delegate = this.delegate;
                Timber.e(exception, "Failed to subscribe to activity recognition events");
                // A null delegate is allowed, and the failure is then only logged.
                if (delegate != null) {
                    delegate.onFailure(exception);
                }
                break;
            }
            default: {
                OnFailureListener delegate = this.delegate;
                Timber.e(exception, "Failed to unsubscribe from activity recognition events");
                if (delegate != null) {
                    delegate.onFailure(exception);
                }
                break;
            }
        }
    }
}
