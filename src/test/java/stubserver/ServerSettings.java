package stubserver;

/** Settings of a running replacement server that a test changes for one case. */
public final class ServerSettings {
    private ServerSettings() {
    }

    /** The lowest app version the server's config supports (version_support.min). */
    public static void setMinimumVersion(StubServer server, int version) {
        server.store.section("config").getAsJsonObject("version_support").addProperty("min", version);
    }
}
