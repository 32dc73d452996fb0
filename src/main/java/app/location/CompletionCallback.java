/*
 * Bridges a location-service reply back to a task: onResult hands the reply's status, with a null
 * value, to TaskResults.completeWithStatus for the held completion source, and onCancelled unwinds
 * the registration through the held CleanupChain.
 */
package app.location;

import app.api.TaskResults;
import app.locationapi.ResultCallbackStub;
import app.tasks.CompletionSource;

import com.google.android.gms.internal.location.zzaa;

public final class CompletionCallback extends ResultCallbackStub {
    public final CompletionSource<Void> completionSource;
    public final CleanupChain cleanupChain;

    public CompletionCallback(CompletionSource<Void> completionSource, CleanupChain cleanupChain) {
        this.completionSource = completionSource;
        this.cleanupChain = cleanupChain;
    }

    @Override
    public final void onCancelled() {
        // Inlines CleanupChain.cleanup on the held step: disable the operation, remove its
        // callback from the client, then run any earlier steps in the chain.
        CleanupChain cleanupChain = this.cleanupChain;
        LocationClient client = cleanupChain.client;
        LocationTaskOperation operation = cleanupChain.operation;
        LoginManager callback = cleanupChain.callback;
        CleanupChain next = cleanupChain.next;

        operation.enabled = false;
        client.removeListener(callback);

        if (next != null) {
            next.cleanup();
        }
    }

    @Override
    public final void onResult(zzaa zzaaInstance) {
        TaskResults.completeWithStatus(zzaaInstance.f, null, completionSource);
    }
}
