package app.location;

import app.common.ApiExceptions;
import app.locationapi.ResultCallbackStub;
import app.tasks.CompletionSource;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.location.zzaa;

/**
 * Callback that reports a result via a Status object.
 * Completes the associated task depending on the Status code.
 */
public final class StatusResultCallback extends ResultCallbackStub {

    public final CompletionSource completionSource;

    /**
     * Creates a new callback wrapping the given completion source.
     *
     * @param completionSource task completion source
     */
    public StatusResultCallback(CompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    @Override
    public final void onResult(zzaa zzaaInstance) {

        Status status = zzaaInstance.f;
        // A null status fails the task with status code 8 instead of throwing.
        if (status == null) {
            completionSource.setException(new ApiException(new Status(
                    8, "Got null status from location service")));
            return;
        }

        int statusCode = status.g;

        // Code 0 completes the task with TRUE. Every other code fails it with an exception built
        // from the status.
        if (statusCode == 0) {
            completionSource.task.setResult(Boolean.TRUE);
        } else {
            completionSource.setException(ApiExceptions.fromStatus(status));
        }
    }

    /**
     * Cancellation leaves the task untouched.
     */
    @Override
    public final void onCancelled() {
    }
}
