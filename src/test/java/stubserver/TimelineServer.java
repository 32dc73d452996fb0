package stubserver;

/** The replacement server's timeline as the home tests change it. */
public final class TimelineServer {
    private TimelineServer() {
    }

    /** Sets how many entries a page of a list holds (data.json "page_size"); gives the former size. */
    public static int pageSize(StubServer server, int size) {
        int former = server.store.pageSize();
        server.store.data.addProperty("page_size", size);
        return former;
    }

    /** A new insight for everyone, shown the given minutes ago. */
    public static void addInsight(StubServer server, long id, int minutesAgo) {
        String headline = "Insight " + id;
        server.store.list("timeline").add(Json.obj("id", id, "category", "insight",
                "content", Json.obj("context", Json.obj(), "dataformat", "steps", "headline", headline,
                        "message", headline, "metric", "steps"),
                "content_identifier", "insight-" + id, "date_displayed", Json.time(java.time.ZonedDateTime.now().minusMinutes(minutesAgo)),
                "comments_count", 0));
    }

    /** Takes the insights that addInsight added (ids from 90) off the timeline again. */
    public static void removeAddedInsights(StubServer server) {
        server.store.remove("timeline", e -> Json.integer(e, "id") >= 90);
    }
}
