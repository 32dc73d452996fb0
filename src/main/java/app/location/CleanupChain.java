package app.location;

/**
 * Encapsulates cleanup logic for a task operation.
 * Ensures that listeners are unregistered and the next cleanup
 * step (if any) is executed sequentially.
 */
public final class CleanupChain {

    public final LocationClient client;
    public final LocationTaskOperation operation;
    public final LoginManager callback;
    public final CleanupChain next;

    /**
     * Performs this cleanup step:
     * - Disables the associated task operation
     * - Detaches its listener from the client
     * - Invokes the next cleanup step (if present)
     */
    public final void cleanup() {
        LocationClient client = this.client;
        LocationTaskOperation operation = this.operation;
        LoginManager callback = this.callback;
        CleanupChain next = this.next;

        // Disabling comes first, so an operation that checks enabled skips its work from this
        // point on.
        operation.enabled = false;
        client.removeListener(callback);

        // Each step calls the next recursively, so a chain of n steps runs n frames deep. A null
        // next ends the chain.
        if (next != null) {
            next.cleanup();
        }
    }

    /**
     * Constructs a new cleanup chain step.
     *
     * @param client the location client
     * @param operation the LocationTaskOperation that was registered
     * @param callback the callback to unregister
     * @param next the next CleanupChain in sequence (nullable)
     */
    public CleanupChain(
            LocationClient client,
            LocationTaskOperation operation,
            LoginManager callback,
            CleanupChain next) {

        this.client = client;
        this.operation = operation;
        this.callback = callback;
        // next may be null, which marks the last step.
        this.next = next;
    }
}
