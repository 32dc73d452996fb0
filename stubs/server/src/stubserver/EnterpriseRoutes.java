/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): the second generation
 * of challenges, the challenge half of api2/ChallengePostApi (/api/v2/challenges). The current and
 * past lists, a challenge with the caller's place, joining (alone or in a team) and leaving, and
 * the ranked participants of a challenge or a team; every total is summed from the participants'
 * data points between the challenge's start and end.
 *
 * A challenge comes with its first page of ranked participants (the detail's leaderboard).
 *
 * A challenge record holds the app's Challenge fields that don't change (start_date and end_date
 * as ISO times with a colon in the offset, as the app parses them; teams with their content) plus
 * "dataformats" (what counts) and "units" (the unit of its metric). Joins are kept in
 * "participants": {user, challenge, team_id, date_joined}.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.DoubleSummaryStatistics;
import java.util.List;

final class EnterpriseRoutes {
    private final Store store;

    EnterpriseRoutes(StubServer s) {
        store = s.store;
        s.get("api/v2/challenges", this::list);
        s.get("/api/v2/challenges/history", c -> Json.obj("items", Json.objects(store.list("challenges")).stream()
                .filter(ch -> "complete".equals(status(ch)) && participant(c.userId(), ch) != null)
                .map(ch -> challenge(c.userId(), ch)).toList(), "paging", Json.obj("has_more", false, "page", 1)));
        s.get("/api/v2/challenges/{challenge_id}", c -> challenge(c.userId(), challenge(c)));
        s.post("/api/v2/challenges/{challenge_id}/participants", c -> join(c, null));
        s.post("/api/v2/challenges/{challenge_id}/teams/{team_id}/participants", c -> join(c, c.path("team_id")));
        s.delete("/api/v2/challenges/{challenge_id}/participants", c -> {
            JsonObject ch = challenge(c);
            if (!store.remove("participants", p -> Json.integer(p, "user") == c.userId() && Json.same(p, "challenge", Json.str(ch, "id")))) {
                throw ApiError.notFound("Your place in this challenge");
            }
            return null;
        });
        s.get("/api/v2/challenges/{challenge_id}/participants", c -> participantList(c, null));
        s.get("/api/v2/challenges/{challenge_id}/teams/{team_id}/participants", c -> participantList(c, c.path("team_id")));
    }

    private JsonObject challenge(Call c) {
        return store.get("challenges", c.path("challenge_id"), "The challenge");
    }

    static String isoTime(ZonedDateTime time) {
        return time.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static ZonedDateTime start(JsonObject ch) {
        return ZonedDateTime.parse(Json.str(ch, "start_date"));
    }

    private static ZonedDateTime end(JsonObject ch) {
        return ZonedDateTime.parse(Json.str(ch, "end_date"));
    }

    static String status(JsonObject ch) {
        ZonedDateTime now = ZonedDateTime.now();
        return now.isBefore(start(ch)) ? "upcoming" : now.isAfter(end(ch)) ? "complete" : "ongoing";
    }

    private JsonObject participant(long user, JsonObject ch) {
        return Json.first(store.list("participants"), p -> Json.integer(p, "user") == user && Json.same(p, "challenge", Json.str(ch, "id")));
    }

    /** A participant's total: the challenge's metric over the data formats it counts, from start to end. */
    private double total(long user, JsonObject ch) {
        List<JsonObject> points = TrackerRoutes.points(store, user, null, start(ch).toLocalDate(), end(ch).toLocalDate()).stream()
                .filter(p -> Json.contains(ch, "dataformats", Json.str(p, "dataformat"))).toList();
        return TrackerRoutes.sum(points, Json.str(ch, "metric"), Json.str(ch, "units"));
    }

    /** The enterprise User of a stored user: the shape that posts, likes and participants show. */
    static JsonObject enterpriseUser(JsonObject user) {
        String picture = Json.str(user, "profile_picture_url");
        return Json.obj("id", Json.integer(user, "id"), "display_name", Json.str(user, "display_name"), "email", Json.str(user, "email"),
                "profile_picture", picture == null ? null : List.of(Json.obj("src", picture, "width", 300, "height", 300)));
    }

    private static String ordinal(int n) {
        String suffix = n % 100 >= 11 && n % 100 <= 13 ? "th" : switch (n % 10) {
            case 1 -> "st";
            case 2 -> "nd";
            case 3 -> "rd";
            default -> "th";
        };
        return n + suffix;
    }

    /** The challenge's participants, ranked by their totals, as the app's Participant. */
    private List<JsonObject> ranked(JsonObject ch) {
        List<JsonObject> joined = Json.where(store.list("participants"), p -> Json.same(p, "challenge", Json.str(ch, "id")));
        List<JsonObject> rows = new ArrayList<>();
        joined.stream().sorted(Comparator.comparingDouble((JsonObject p) -> total(Json.integer(p, "user"), ch)).reversed()).forEach(p -> {
            long user = Json.integer(p, "user");
            JsonObject tracker = suitableTracker(user, ch);
            rows.add(Json.obj("user", enterpriseUser(SocialRoutes.user(store, user)), "team_id", Json.integer(p, "team_id"),
                    "goal_value", Json.integer(ch, "participant_goal"), "metric", Json.str(ch, "metric"),
                    "total_value", Math.round(total(user, ch)), "rank", rows.size() + 1, "rank_ordinal", ordinal(rows.size() + 1),
                    "tracker_name", tracker == null ? "" : Json.str(store.find("trackers", "id", Json.str(tracker, "tracker")), "name"),
                    "suitable_tracker_connected", tracker != null,
                    "last_sync_time", tracker == null || !Json.has(tracker, "last_sync") ? null : isoTime(Json.time(tracker, "last_sync"))));
        });
        return rows;
    }

    /** The user's connected tracker that feeds one of the challenge's data formats, if any. */
    private JsonObject suitableTracker(long user, JsonObject ch) {
        return Json.first(store.list("tracker_states"), t -> {
            JsonObject tracker = store.find("trackers", "id", Json.str(t, "tracker"));
            if (Json.integer(t, "user") != user || !Json.bool(t, "connected") || tracker == null || !ch.has("dataformats")) return false;
            for (JsonElement format : ch.getAsJsonArray("dataformats")) {
                if (Json.contains(tracker, "dataformats", format.getAsString())) return true;
            }
            return false;
        });
    }

    private static JsonObject stats(List<Double> values) {
        DoubleSummaryStatistics s = values.stream().mapToDouble(Double::doubleValue).summaryStatistics();
        return values.isEmpty() ? Json.obj("avg", 0, "max", 0, "min", 0, "total", 0)
                : Json.obj("avg", s.getAverage(), "max", s.getMax(), "min", s.getMin(), "total", s.getSum());
    }

    /** The app's Challenge as the user sees it: status, totals, teams ranked, and their own place. */
    private JsonObject challenge(long user, JsonObject ch) {
        JsonObject out = Json.without(ch, "dataformats", "units", "teams");
        List<JsonObject> rows = ranked(ch);
        out.addProperty("status", status(ch));
        out.addProperty("participants_count", rows.size());
        out.add("challenge_value", stats(rows.stream().map(r -> Json.num(r, "total_value")).toList()));
        out.add("participant", rows.stream().filter(r -> Json.integer(Json.child(r, "user"), "id") == user).findFirst().orElse(null));
        out.add("participants", Json.of(rows.subList(0, Math.min(rows.size(), store.pageSize()))));
        if (ch.has("teams")) {
            List<JsonObject> teams = new ArrayList<>();
            for (JsonObject team : Json.objects(ch.getAsJsonArray("teams"))) {
                List<Double> values = rows.stream().filter(r -> Json.integer(r, "team_id") == Json.integer(team, "id")).map(r -> Json.num(r, "total_value")).toList();
                JsonObject t = team.deepCopy();
                t.addProperty("participants_count", values.size());
                t.add("team_value", stats(values));
                teams.add(t);
            }
            teams.sort(Comparator.comparingDouble((JsonObject t) -> Json.num(Json.child(t, "team_value"), "total")).reversed());
            for (int i = 0; i < teams.size(); i++) teams.get(i).addProperty("rank", i + 1);
            out.add("teams", Json.of(teams));
        }
        return out;
    }

    /** Challenges not yet over, soonest first, a page at a time. */
    private JsonElement list(Call c) {
        List<JsonObject> open = Json.objects(store.list("challenges")).stream().filter(ch -> !"complete".equals(status(ch)))
                .sorted(Comparator.comparing(EnterpriseRoutes::start)).toList();
        return paged(c, open.stream().map(ch -> challenge(c.userId(), ch)).toList());
    }

    /** One page as {items, paging}, by the page and page_size queries (the first page when absent). */
    static JsonObject paged(Call c, List<JsonObject> items) {
        int page = c.page("page");
        int size = c.query("page_size") == null ? c.store.pageSize() : Integer.parseInt(c.query("page_size"));
        return Json.obj("items", Json.page(items, page, size), "paging", Json.obj("has_more", page * size < items.size(), "page", page));
    }

    private JsonElement join(Call c, String teamId) {
        JsonObject ch = challenge(c);
        if ("complete".equals(status(ch))) throw ApiError.invalid("This challenge has ended.");
        if (teamId != null && Json.first(ch.getAsJsonArray("teams"), t -> Json.same(t, "id", teamId)) == null) throw ApiError.notFound("The team");
        JsonObject mine = participant(c.userId(), ch);
        if (mine != null && teamId == null) throw ApiError.invalid("You have joined this challenge already.");
        if (mine == null) {
            mine = Json.obj("user", c.userId(), "challenge", Json.str(ch, "id"), "date_joined", Json.now());
            store.list("participants").add(mine);
        }
        if (teamId != null) mine.addProperty("team_id", Long.parseLong(teamId));
        return challenge(c.userId(), ch);
    }

    private JsonElement participantList(Call c, String teamId) {
        JsonObject ch = challenge(c);
        return paged(c, ranked(ch).stream().filter(r -> teamId == null || Json.same(r, "team_id", teamId)).toList());
    }
}
