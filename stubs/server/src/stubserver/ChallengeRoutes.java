/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): the first generation
 * of challenges ("competitions"), from api2/ChallengeApi. The grouped list, a challenge with the
 * caller's part in it, joining, leaving and joining a team, and the leaderboards of a round (all
 * participants, one team's members, the teams), every score summed from the participants' data
 * points of the challenge's data format and metric within the round.
 *
 * A competition record holds the app's Competition fields that don't change (its teams among
 * them) plus "units", the unit its metric is counted in; status, rounds and scores are worked out.
 * Rounds run a week each when rounds_iteration is "weekly", else one round spans the challenge;
 * a round's id is the competition's id times 1000 plus its number. Joins are kept in
 * "participations": {user, competition, team, date_joined, tracker}.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ChallengeRoutes {
    private record Round(JsonObject competition, long no, LocalDate from, LocalDate to) {
        long id() {
            return Json.integer(competition, "id") * 1000 + no;
        }
    }

    /** One row of a leaderboard before it is ranked. */
    private record Score(JsonObject user, JsonObject team, double value, int activities, String lastSync) {
    }

    private final Store store;

    ChallengeRoutes(StubServer s) {
        store = s.store;
        s.get("api/v1/challenges/groups/", this::groups);
        s.get("api/v1/challenges/{id}/", c -> competition(c.user, store.get("competitions", c.path("id"), "The challenge")));
        s.post("api/v1/challenges/join/{id}/", this::join);
        s.post("api/v1/challenges/leave/{id}/", c -> {
            if (!store.remove("participations", p -> Json.integer(p, "user") == c.userId() && Json.same(p, "competition", c.path("id")))) {
                throw ApiError.notFound("Your place in this challenge");
            }
            return null;
        });
        s.post("api/v1/challenges/{challengeId}/teams/{teamId}/join/", this::joinTeam);
        s.get("api/v1/challenges/round/{challengeId}/leaderboard/", c -> leaderboard(c, round(c.path("challengeId")), null));
        s.get("api/v1/challenges/round/{challengeId}/leaderboard/team/{teamId}/", c -> leaderboard(c, round(c.path("challengeId")), c.path("teamId")));
        s.get("api/v1/challenges/round/{id}/leaderboard/teams/", c -> teamsBoard(c, round(c.path("id"))));
    }

    private static List<Round> rounds(JsonObject competition) {
        LocalDate start = Json.day(Json.str(competition, "start"));
        LocalDate end = Json.day(Json.str(competition, "end"));
        List<Round> rounds = new ArrayList<>();
        if (!"weekly".equals(Json.str(competition, "rounds_iteration"))) {
            rounds.add(new Round(competition, 1, start, end));
            return rounds;
        }
        for (LocalDate from = start; !from.isAfter(end); from = from.plusWeeks(1)) {
            LocalDate to = from.plusDays(6).isAfter(end) ? end : from.plusDays(6);
            rounds.add(new Round(competition, rounds.size() + 1, from, to));
        }
        return rounds;
    }

    private Round round(String id) {
        long roundId = Long.parseLong(id);
        JsonObject competition = store.get("competitions", roundId / 1000, "The round");
        return rounds(competition).stream().filter(r -> r.id() == roundId).findFirst().orElseThrow(() -> ApiError.notFound("The round"));
    }

    static String status(LocalDate start, LocalDate end) {
        LocalDate today = Json.today();
        return today.isBefore(start) ? "upcoming" : today.isAfter(end) ? "complete" : "ongoing";
    }

    private List<JsonObject> participations(JsonObject competition) {
        return Json.where(store.list("participations"), p -> Json.same(p, "competition", Json.str(competition, "id")));
    }

    private JsonObject participation(long user, JsonObject competition) {
        return Json.first(store.list("participations"), p -> Json.integer(p, "user") == user && Json.same(p, "competition", Json.str(competition, "id")));
    }

    /** A user's total of the challenge's metric over some days (up to today). */
    private double value(long user, JsonObject competition, LocalDate from, LocalDate to) {
        List<JsonObject> points = TrackerRoutes.points(store, user, Json.str(competition, "dataformat"), from, to);
        return TrackerRoutes.sum(points, Json.str(competition, "metric"), Json.str(competition, "units"));
    }

    private JsonObject team(JsonObject competition, String id) {
        return id == null ? null : Json.first(competition.getAsJsonArray("teams"), t -> Json.same(t, "id", id));
    }

    private JsonObject teamView(JsonObject competition, JsonObject team) {
        if (team == null) return null;
        JsonObject out = team.deepCopy();
        out.addProperty("members_count", participations(competition).stream().filter(p -> Json.same(p, "team", Json.str(team, "id"))).count());
        return out;
    }

    private static JsonObject roundView(Round r) {
        return r == null ? null : Json.obj("id", r.id(), "end", r.to().toString(), "round_no", r.no());
    }

    /** The app's Competition as the user sees it: status, rounds, their join and their scores. */
    JsonObject competition(JsonObject user, JsonObject competition) {
        long userId = Json.integer(user, "id");
        LocalDate start = Json.day(Json.str(competition, "start"));
        LocalDate end = Json.day(Json.str(competition, "end"));
        LocalDate today = Json.today();
        List<Round> rounds = rounds(competition);
        Round current = rounds.stream().filter(r -> !today.isBefore(r.from()) && !today.isAfter(r.to())).findFirst().orElse(null);
        List<Round> past = rounds.stream().filter(r -> r.to().isBefore(today)).toList();
        Round next = rounds.stream().filter(r -> r.from().isAfter(today)).findFirst().orElse(null);
        JsonObject out = Json.without(competition, "units", "teams");
        String units = Json.str(competition, "units");
        out.addProperty("status", status(start, end));
        out.add("rounds", Json.of(rounds.stream().map(ChallengeRoutes::roundView).toList()));
        out.addProperty("rounds_count", rounds.size());
        out.add("current_round", roundView(current));
        out.add("prev_round", roundView(past.isEmpty() ? null : past.get(past.size() - 1)));
        out.add("next_round", roundView(next));
        List<JsonObject> joined = participations(competition);
        out.addProperty("participants_count", joined.size());
        out.add("teams", Json.of(Json.objects(competition.getAsJsonArray("teams")).stream().map(t -> teamView(competition, t)).toList()));
        out.addProperty("metric_value_total", joined.stream().mapToDouble(p -> value(Json.integer(p, "user"), competition, start, end)).sum());
        JsonObject mine = participation(userId, competition);
        if (mine != null) {
            out.add("date_joined", mine.get("date_joined"));
            out.add("tracker", mine.get("tracker"));
            JsonObject state = Json.first(store.list("tracker_states"), t -> Json.integer(t, "user") == userId && Json.same(t, "tracker", Json.str(mine, "tracker")));
            out.addProperty("tracker_sync_status", Json.str(state, "sync_status"));
            if (current != null) out.add("current_score", Json.obj("value", value(userId, competition, current.from(), current.to()), "units", units));
            List<Round> scored = current == null ? past : rounds.subList(0, rounds.indexOf(current) + 1);
            scored.stream().mapToDouble(r -> value(userId, competition, r.from(), r.to())).max()
                    .ifPresent(best -> out.add("best_score", Json.obj("value", best, "units", units)));
            JsonObject team = team(competition, Json.str(mine, "team"));
            if (team != null) {
                double total = joined.stream().filter(p -> Json.same(p, "team", Json.str(team, "id")))
                        .mapToDouble(p -> value(Json.integer(p, "user"), competition, start, end)).sum();
                out.add("team_score", Json.obj("team", teamView(competition, team), "value", total, "units", units));
                out.addProperty("team_total", Math.round(total));
            }
        }
        return out;
    }

    /** Joined and running, open to join, and joined and over; empty groups are left out. */
    private JsonElement groups(Call c) {
        List<JsonObject> all = Json.objects(store.list("competitions")).stream().map(comp -> competition(c.user, comp)).toList();
        List<JsonObject> groups = new ArrayList<>();
        addGroup(groups, "Your challenges", "JOINED", all.stream().filter(x -> Json.has(x, "date_joined") && !Json.same(x, "status", "complete")).toList());
        addGroup(groups, "Open challenges", null, all.stream().filter(x -> !Json.has(x, "date_joined") && !Json.same(x, "status", "complete")).toList());
        addGroup(groups, "Past challenges", null, all.stream().filter(x -> Json.has(x, "date_joined") && Json.same(x, "status", "complete")).toList());
        return Json.obj("results", groups);
    }

    private static void addGroup(List<JsonObject> groups, String title, String type, List<JsonObject> challenges) {
        if (!challenges.isEmpty()) groups.add(Json.obj("title", title, "type", type, "challenges", challenges));
    }

    private JsonElement join(Call c) {
        JsonObject competition = store.get("competitions", c.path("id"), "The challenge");
        if (Json.day(Json.str(competition, "end")).isBefore(Json.today())) throw ApiError.invalid("This challenge has ended.");
        if (participation(c.userId(), competition) != null) throw ApiError.invalid("You have joined this challenge already.");
        join(c.userId(), competition);
        return null;
    }

    /** A new place in a challenge, counting data from the first available tracker the user has connected. */
    private JsonObject join(long user, JsonObject competition) {
        String tracker = Json.objects(store.list("tracker_states")).stream()
                .filter(t -> Json.integer(t, "user") == user && Json.bool(t, "connected")
                        && Json.contains(competition, "trackers_available", Json.str(t, "tracker")))
                .map(t -> Json.str(t, "tracker")).findFirst().orElse(null);
        JsonObject p = Json.obj("user", user, "competition", Json.str(competition, "id"), "date_joined", Json.now(), "tracker", tracker);
        store.list("participations").add(p);
        return p;
    }

    private JsonElement joinTeam(Call c) {
        JsonObject competition = store.get("competitions", c.path("challengeId"), "The challenge");
        if (team(competition, c.path("teamId")) == null) throw ApiError.notFound("The team");
        if (Json.day(Json.str(competition, "end")).isBefore(Json.today())) throw ApiError.invalid("This challenge has ended.");
        JsonObject mine = participation(c.userId(), competition);
        if (mine == null) mine = join(c.userId(), competition);
        mine.addProperty("team", c.path("teamId"));
        return null;
    }

    private Score score(JsonObject p, Round round) {
        JsonObject competition = round.competition();
        long user = Json.integer(p, "user");
        List<JsonObject> points = TrackerRoutes.points(store, user, Json.str(competition, "dataformat"), round.from(), round.to());
        JsonObject state = Json.first(store.list("tracker_states"), t -> Json.integer(t, "user") == user && Json.same(t, "tracker", Json.str(p, "tracker")));
        return new Score(SocialRoutes.user(store, user), team(competition, Json.str(p, "team")),
                TrackerRoutes.sum(points, Json.str(competition, "metric"), Json.str(competition, "units")),
                points.size(), Json.str(state, "last_sync", Json.str(p, "date_joined")));
    }

    /** The round's days so far, for averages. */
    private static long days(Round round) {
        LocalDate last = round.to().isAfter(Json.today()) ? Json.today() : round.to();
        return Math.max(1, ChronoUnit.DAYS.between(round.from(), last) + 1);
    }

    /** The participants (of one team, or all) ranked by their total in the round, a page at a time. */
    private JsonElement leaderboard(Call c, Round round, String teamId) {
        JsonObject competition = round.competition();
        if (teamId != null && team(competition, teamId) == null) throw ApiError.notFound("The team");
        List<Score> scores = ranked(round, teamId);
        List<JsonObject> rows = new ArrayList<>();
        for (Score s : scores) {
            JsonObject p = participation(Json.integer(s.user(), "id"), competition);
            rows.add(Json.obj("position", rows.size() + 1, "user", SocialRoutes.publicUser(store, c.userId(), s.user()),
                    "value", s.value(), "activities_count", s.activities(), "tracker", Json.str(p, "tracker"),
                    "avg_score", s.value() / days(round), "units", Json.str(competition, "units"),
                    "team", teamView(competition, s.team()), "last_sync_time", s.lastSync()));
        }
        return page(c, rows);
    }

    private List<Score> ranked(Round round, String teamId) {
        return participations(round.competition()).stream().filter(p -> teamId == null || Json.same(p, "team", teamId))
                .map(p -> score(p, round)).sorted(Comparator.comparingDouble(Score::value).reversed()).toList();
    }

    /**
     * The rounds that ended before today of the challenges the user joined, each as the timeline's
     * round-end card tells it: its id and end ("date"), the challenge, and the user's place and
     * total in the round ("roundscore").
     */
    List<JsonObject> roundEnds(JsonObject user) {
        long userId = Json.integer(user, "id");
        List<JsonObject> ends = new ArrayList<>();
        for (JsonObject p : Json.where(store.list("participations"), p -> Json.integer(p, "user") == userId)) {
            JsonObject competition = store.get("competitions", Json.str(p, "competition"), "The challenge");
            for (Round round : rounds(competition)) {
                if (!round.to().isBefore(Json.today())) continue;
                List<Score> scores = ranked(round, null);
                Score mine = scores.stream().filter(s -> Json.integer(s.user(), "id") == userId).findFirst().orElseThrow();
                ends.add(Json.obj("id", round.id(), "date", Json.time(round.to().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault())),
                        "challenge", competition(user, competition), "roundscore", Json.obj("position", scores.indexOf(mine) + 1,
                                "value", mine.value(), "units", Json.str(competition, "units"), "activities_count", mine.activities())));
            }
        }
        return ends;
    }

    private JsonElement page(Call c, List<JsonObject> rows) {
        int page = c.page("page");
        return Json.obj("current_page", page, "results", Json.page(rows, page, store.pageSize()),
                "next", page * store.pageSize() < rows.size() ? c.link("page", page + 1) : null,
                "previous", page > 1 ? c.link("page", page - 1) : null);
    }

    /** The teams ranked by their members' total in the round; each row names the team's best member. */
    private JsonElement teamsBoard(Call c, Round round) {
        JsonObject competition = round.competition();
        List<Score> scores = participations(competition).stream().map(p -> score(p, round)).toList();
        List<JsonObject> rows = new ArrayList<>();
        Json.objects(competition.getAsJsonArray("teams")).stream().map(team -> {
            List<Score> members = scores.stream().filter(s -> s.team() != null && Json.same(s.team(), "id", Json.str(team, "id")))
                    .sorted(Comparator.comparingDouble(Score::value).reversed()).toList();
            double total = members.stream().mapToDouble(Score::value).sum();
            return Json.obj("value", total, "team", teamView(competition, team),
                    "user", members.isEmpty() ? Json.obj("id", 0, "username", "", "display_name", Json.str(team, "display_name"))
                            : SocialRoutes.publicUser(store, c.userId(), members.get(0).user()),
                    "activities_count", members.stream().mapToInt(Score::activities).sum(),
                    "avg_score", members.isEmpty() ? 0 : total / members.size(), "units", Json.str(competition, "units"),
                    "last_sync_time", members.stream().map(Score::lastSync).filter(t -> t != null).max(Comparator.naturalOrder()).orElse(Json.now()));
        }).sorted(Comparator.comparingDouble((JsonObject r) -> Json.num(r, "value")).reversed()).forEach(r -> {
            r.addProperty("position", rows.size() + 1);
            rows.add(r);
        });
        return page(c, rows);
    }
}
