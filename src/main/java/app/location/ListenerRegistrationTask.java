/*
 * Remote call that, while still enabled, asks the location service to unregister the held
 * listener's inner part and reports the outcome through a StatusResultCallback wrapped around the
 * task's completion source.
 */
package app.location;

import app.locationapi.LocationServiceClient;
import app.tasks.CompletionSource;

public final class ListenerRegistrationTask extends LocationTaskOperation {
    public final com.google.android.gms.common.api.internal.d_2 listener;

    public ListenerRegistrationTask(LocationClient client, com.google.android.gms.common.api.internal.d_2 listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object param1, Object param2) {

        LocationServiceClient service = (LocationServiceClient) param1;
        CompletionSource completionTask = (CompletionSource) param2;

        // A cleared enabled flag, as set by CleanupChain or CompletionCallback.onCancelled, turns
        // this call into a no-op that leaves the task untouched.
        if (this.enabled) {

                StatusResultCallback statusResultCallback = new StatusResultCallback(completionTask);
                try {
                    com.google.android.gms.common.api.internal.d_2.a_2 part = this.listener.c;
                    // With no inner part there is nothing to unregister, and the completion source
                    // is not completed here.
                    if (part != null) {
                        service.unregister(part, statusResultCallback);
                    }
                } catch (RuntimeException runtimeException) {
                    // A RuntimeException from the service call fails the task instead of
                    // propagating to the caller.
                    completionTask.setException(runtimeException);
                }
        }
    }
}
