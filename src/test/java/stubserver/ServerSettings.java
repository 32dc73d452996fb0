package stubserver;

/** Settings of a running replacement server that a test changes for one case. */
public final class ServerSettings {
    private ServerSettings() {
    }

    /** The lowest app version the server's config supports (version_support.min). */
    public static void setMinimumVersion(StubServer server, int version) {
        server.store.section("config").getAsJsonObject("version_support").addProperty("min", version);
    }

    /** Gives the team [teamId] of the second-generation challenge [challengeId] the id [newId] (a join under the old id is refused). */
    public static void renumberTeam(StubServer server, String challengeId, long teamId, long newId) {
        for (com.google.gson.JsonElement team : server.store.get("challenges", challengeId, "The challenge").getAsJsonArray("teams")) {
            if (team.getAsJsonObject().get("id").getAsLong() == teamId) team.getAsJsonObject().addProperty("id", newId);
        }
    }

    /** Turns on reading a Samsung Health data type in the server's config (e.g. "steps_enabled"). */
    public static void enableSamsungHealthData(StubServer server, String... types) {
        com.google.gson.JsonObject config = server.store.section("config").getAsJsonObject("trackers").getAsJsonObject("samsung_health");
        for (String type : types) {
            config.addProperty(type, true);
        }
    }

    /** Turns the new challenges screen (challenges.new_version) on or off in the organisation [org]'s config. */
    public static void setNewChallenges(StubServer server, String org, boolean enabled) {
        server.store.section("organisation_configs").getAsJsonObject(org).getAsJsonObject("challenges")
                .getAsJsonObject("new_version").addProperty("enabled", enabled);
    }

    /**
     * Makes the server unable to read its widgets (each widget route then fails) while [down], as a
     * broken dashboard service would; the widgets come back as they were.
     */
    public static void setWidgetsDown(StubServer server, boolean down) {
        setSectionDown(server, "widgets", down);
    }

    /** Makes the server fail each analytics upload while [down], as a broken analytics service would; the logs kept come back. */
    public static void setAnalyticsDown(StubServer server, boolean down) {
        setSectionDown(server, "activity_logs", down);
    }

    /** Makes the server fail each config request while [down], as a server without its config would. */
    public static void setConfigDown(StubServer server, boolean down) {
        setSectionDown(server, "config", down);
    }

    /** A section of the server's data that its routes can't read while [down]; kept aside meanwhile. */
    private static void setSectionDown(StubServer server, String section, boolean down) {
        if (down) {
            server.store.data.add(section + "_kept", server.store.data.get(section));
            server.store.data.addProperty(section, "down");
        } else if (server.store.data.has(section + "_kept")) {
            server.store.data.add(section, server.store.data.remove(section + "_kept"));
        }
    }
}
