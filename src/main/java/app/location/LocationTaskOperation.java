package app.location;

import app.api.RemoteCall;
import app.locationapi.LocationServiceClient;
import app.tasks.CompletionSource;

/**
 * Base class for an operation executed as a {@link RemoteCall} against the
 * location service client, completing a task completion source.
 */
public abstract class LocationTaskOperation
        implements RemoteCall<LocationServiceClient, CompletionSource<Boolean>> {

    // Indicates whether the operation is still allowed to run.
    public boolean enabled = true;
}
