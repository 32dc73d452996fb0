package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A stored user of a running replacement server, as the onboarding tests set up and read it. */
public final class OnboardingUsers {
    private OnboardingUsers() {
    }

    /** The stored user with [email] (the server's own record: changes to it are the server's). */
    public static JsonObject user(StubServer server, String email) {
        return server.store.find("users", "email", email);
    }

    /** Sets one field of the user, e.g. "accepted_tandcs" to false. */
    public static void set(StubServer server, String email, String key, Object value) {
        JsonObject user = user(server, email);
        if (value instanceof Boolean) user.addProperty(key, (Boolean) value);
        else if (value instanceof Number) user.addProperty(key, (Number) value);
        else user.addProperty(key, (String) value);
    }

    public static JsonElement get(StubServer server, String email, String key) {
        return user(server, email).get(key);
    }
}
