package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** What a running replacement server holds now, for tests that check the server's state after a job. */
public final class ServerState {
    private ServerState() {
    }

    /** The records of one of the data's lists (e.g. "completed_tasks", "plan_progress"), as the server keeps them. */
    public static JsonArray list(StubServer server, String name) {
        return server.store.list(name);
    }

    /** Puts one of the data's lists back as [saved] holds it (a deep copy taken before a test changed the list). */
    public static void restore(StubServer server, String name, JsonArray saved) {
        JsonArray list = list(server, name);
        while (list.size() > 0) list.remove(0);
        list.addAll(saved);
    }

    /** One of the data's sections (e.g. "config"), as the server keeps it: a change shows in the next answer. */
    public static JsonObject section(StubServer server, String name) {
        return server.store.section(name);
    }
}
