package stubserver;

import com.google.gson.JsonObject;

/** A user's tracker connection on a running replacement server, as a test sets and reads it. */
public final class TrackerStates {
    private TrackerStates() {
    }

    /** The user's tracker is connected, with this sync status ("connected", or a broken sync's). */
    public static void setConnected(StubServer server, long user, String tracker, String syncStatus) {
        synchronized (server) {
            server.store.remove("tracker_states", t -> Json.integer(t, "user") == user && Json.same(t, "tracker", tracker));
            server.store.list("tracker_states").add(Json.obj("user", user, "tracker", tracker, "connected", true,
                    "sync_status", syncStatus, "last_sync", Json.now()));
        }
    }

    /** The sync status of the user's tracker, or null when it has none. */
    public static String syncStatus(StubServer server, long user, String tracker) {
        synchronized (server) {
            JsonObject state = Json.first(server.store.list("tracker_states"),
                    t -> Json.integer(t, "user") == user && Json.same(t, "tracker", tracker));
            return state == null ? null : Json.str(state, "sync_status");
        }
    }
}
