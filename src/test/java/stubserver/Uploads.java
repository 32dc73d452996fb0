package stubserver;

import com.google.gson.JsonArray;

/** What the app has uploaded to a running replacement server, as a test reads it. */
public final class Uploads {
    private Uploads() {
    }

    /** A copy of one of the server's lists (e.g. "activity_logs", "datapoints"). */
    public static JsonArray list(StubServer server, String name) {
        synchronized (server) {
            return server.store.list(name).deepCopy();
        }
    }
}
