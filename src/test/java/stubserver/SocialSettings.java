package stubserver;

import com.google.gson.JsonObject;
import java.util.List;

/** The follow relations of a running replacement server, as a test sets and reads them. */
public final class SocialSettings {
    private SocialSettings() {
    }

    /** Replaces every relation with these, each {origin id, target id, state}. */
    public static void setRelations(StubServer server, Object[]... relations) {
        synchronized (server) {
            while (server.store.list("relations").size() > 0) server.store.list("relations").remove(0);
            for (Object[] r : relations) {
                server.store.list("relations").add(Json.obj("origin", r[0], "target", r[1], "state", r[2]));
            }
        }
    }

    /** How many items a page of a list holds (data.json "page_size"). */
    public static void setPageSize(StubServer server, int size) {
        synchronized (server) {
            server.store.data.addProperty("page_size", size);
        }
    }

    /** The state of the relation from origin to target, or null when there is none. */
    public static String relationState(StubServer server, long origin, long target) {
        List<JsonObject> found = SocialRoutes.relations(server.store, origin, target, null);
        return found.isEmpty() ? null : Json.str(found.get(0), "state");
    }
}
