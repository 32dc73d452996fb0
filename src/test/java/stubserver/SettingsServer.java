package stubserver;

/** The replacement server's config as the settings tests change it. */
public final class SettingsServer {
    private SettingsServer() {
    }

    /** Turns the labs screen on in the server's config (labs.enabled). */
    public static void enableLabs(StubServer server, boolean enabled) {
        server.store.section("config").getAsJsonObject("labs").addProperty("enabled", enabled);
    }
}
