package app.instance.token;

/**
 * An id source that always returns the token it was created with.
 */
public final class FixedIdSource implements IdSource {

    public final String token;

    /**
     * getToken returns instanceId exactly as passed, null included.
     */
    public FixedIdSource(String context, String instanceId) {
        this.token = instanceId;
    }

    @Override
    public String getToken() {
        return token;
    }
}
