/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): the home screen, from
 * api2/StickyTimelineApi. The timeline (the stored entries for everyone or for the caller, with
 * entries made from the caller's data: a "datapoint" one for each data point, a "challenge-join"
 * one for each challenge joined, a "challenge-round-end" one for each round of those that ended,
 * an "action-plan-habit-complete" one for each habit completed;
 * newest first, paged by the to_date of the last entry shown), quiz answers checked against their question (a first right answer earns
 * data.json's "quiz_points"), and the sticky cards with their dismissals.
 *
 * A sticky card's action may carry "done_when" (tracker_connected, weekly_target_set,
 * challenge_joined, plan_joined, assessment_completed, user_followed): the card's completion then
 * counts the actions that the caller's data has done.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class TimelineRoutes {
    /** Timeline ids of the entries made from data points, joins and check-offs: these plus the record's id. */
    private static final long DATAPOINT_ENTRY = 1_000_000_000L;
    private static final long CHALLENGE_ENTRY = 2_000_000_000L;
    private static final long HABIT_ENTRY = 3_000_000_000L;
    private static final long ROUND_END_ENTRY = 4_000_000_000L;
    private final Store store;
    private final ChallengeRoutes challenges;
    private final PlanRoutes plans;

    TimelineRoutes(StubServer s, ChallengeRoutes challenges, PlanRoutes plans) {
        store = s.store;
        this.challenges = challenges;
        this.plans = plans;
        s.get("api/v1/timeline/", this::timeline);
        s.post("api/v1/timeline/quiz-answers/", this::answerQuiz);
        s.get("api/v1/sticky/", this::sticky);
        s.post("api/v1/sticky/{entryId}/dismiss/", c -> {
            JsonObject card = store.get("sticky_cards", c.path("entryId"), "The card");
            if (!Json.bool(card, "dismissible")) throw ApiError.invalid("This card can't be dismissed.");
            store.list("sticky_dismissals").add(Json.obj("user", c.userId(), "card", c.path("entryId")));
            return null;
        });
    }

    /** The caller's entries: stored ones meant for them or for everyone, and their data points. */
    private List<JsonObject> entries(JsonObject user) {
        long id = Json.integer(user, "id");
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject e : Json.where(store.list("timeline"), e -> !Json.has(e, "user") || Json.integer(e, "user") == id)) {
            JsonObject entry = Json.without(e, "user");
            if ("quiz".equals(Json.str(e, "category"))) {
                JsonObject answer = quizAnswer(id, Json.integer(Json.child(e, "content"), "id"));
                if (answer != null) entry.getAsJsonObject("content").add("user_choice_id", answer.get("user_choice_id"));
            }
            entries.add(entry);
        }
        for (JsonObject p : TrackerRoutes.points(store, id, null, null, null)) {
            entries.add(entry(DATAPOINT_ENTRY + Json.integer(p, "id"), "datapoint", Json.str(p, "timestamp"),
                    Json.obj("id", Json.str(p, "id"), "dataformat", Json.str(p, "dataformat"), "timestamp", Json.str(p, "timestamp"),
                            "tracker", Json.str(p, "tracker"), "metrics", p.get("metrics"))));
        }
        for (JsonObject p : Json.where(store.list("participations"), p -> Json.integer(p, "user") == id)) {
            JsonObject competition = challenges.competition(user, store.get("competitions", Json.str(p, "competition"), "The challenge"));
            entries.add(entry(CHALLENGE_ENTRY + Json.integer(competition, "id"), "challenge-join", Json.str(p, "date_joined"),
                    Json.obj("challenge", competition, "user", SocialRoutes.publicUser(store, id, user), "metric", Json.str(competition, "metric"),
                            "value", Json.num(Json.child(competition, "current_score"), "value"), "units", Json.str(Json.child(competition, "current_score"), "units"))));
        }
        for (JsonObject end : challenges.roundEnds(user)) {
            entries.add(entry(ROUND_END_ENTRY + Json.integer(end, "id"), "challenge-round-end", Json.str(end, "date"), Json.without(end, "id", "date")));
        }
        for (JsonObject progress : Json.where(store.list("plan_progress"), p -> Json.integer(p, "user") == id)) {
            JsonObject plan = plans.plan(id, store.get("action_plans", Json.str(progress, "plan"), "The plan"));
            for (JsonObject task : Json.where(store.list("completed_tasks"), t -> Json.integer(t, "user") == id && Json.same(t, "plan", Json.str(plan, "id")))) {
                JsonObject done = Json.first(progress.getAsJsonArray("habit_progress"), h -> Json.integer(h, "habit_id") == Json.integer(task, "habit")
                        && Json.same(h, "date_completed", Json.str(task, "date_completed")));
                if (done == null || !task.has("created")) continue;
                entries.add(entry(HABIT_ENTRY + Json.integer(task, "id"), "action-plan-habit-complete", Json.str(task, "created"),
                        Json.obj("action_plan", plan, "completed_habit", Json.first(plan.getAsJsonArray("habits"), h -> Json.integer(h, "id") == Json.integer(task, "habit")))));
            }
        }
        entries.sort(Json.byTime("date_displayed").reversed());
        return entries;
    }

    private static JsonObject entry(long id, String category, String time, JsonObject content) {
        return Json.obj("id", id, "category", category, "content", content, "content_identifier", category + "-" + id,
                "date_displayed", time, "comments_count", 0);
    }

    private JsonElement timeline(Call c) {
        String toDate = c.query("to_date");
        // a '+' of the offset that reached us unescaped reads as a space
        java.time.ZonedDateTime before = toDate == null || toDate.isEmpty() ? null : Json.time(toDate.replace(' ', '+'));
        List<JsonObject> all = entries(c.user);
        List<JsonObject> older = all.stream().filter(e -> before == null || Json.time(e, "date_displayed").isBefore(before)).toList();
        // a page ends after a time that no older entry shares, since the next page starts before it
        int end = Math.min(older.size(), store.pageSize());
        while (end > 0 && end < older.size() && Json.time(older.get(end), "date_displayed").isEqual(Json.time(older.get(end - 1), "date_displayed"))) end++;
        List<JsonObject> shown = older.subList(0, end);
        boolean more = older.size() > shown.size();
        return Json.obj("count", all.size(), "results", shown,
                "next", more ? c.link("to_date", Json.str(shown.get(shown.size() - 1), "date_displayed")) : null);
    }

    private JsonObject quizAnswer(long user, long question) {
        return Json.first(store.list("quiz_answers"), a -> Json.integer(a, "user") == user && Json.integer(a, "question_id") == question);
    }

    private JsonElement answerQuiz(Call c) {
        JsonObject body = c.body();
        long question = Json.integer(body, "question_id");
        String choice = Json.str(body, "user_choice_id");
        JsonObject quiz = Json.first(store.list("timeline"), e -> "quiz".equals(Json.str(e, "category"))
                && Json.integer(Json.child(e, "content"), "id") == question);
        if (quiz == null) throw ApiError.notFound("The question");
        JsonObject picked = Json.first(quiz.getAsJsonObject("content").getAsJsonArray("choices"), ch -> Json.same(ch, "id", choice));
        if (picked == null) throw ApiError.invalid("That is not one of the question's choices.");
        if (quizAnswer(c.userId(), question) != null) throw ApiError.invalid("This question has been answered already.");
        boolean correct = Json.bool(picked, "correct");
        store.list("quiz_answers").add(Json.obj("user", c.userId(), "question_id", question, "user_choice_id", choice, "correct", correct));
        if (correct) DiscoverRoutes.award(store, c.user, Json.integer(store.data, "quiz_points"));
        return null;
    }

    private JsonElement sticky(Call c) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject card : Json.objects(store.list("sticky_cards"))) {
            String id = Json.str(card, "id");
            boolean dismissed = Json.first(store.list("sticky_dismissals"), d -> Json.integer(d, "user") == c.userId() && Json.same(d, "card", id)) != null;
            if (dismissed || (Json.has(card, "user") && Json.integer(card, "user") != c.userId())) continue;
            JsonObject out = Json.without(card, "user", "actions");
            List<JsonObject> actions = Json.objects(card.getAsJsonArray("actions"));
            out.add("actions", Json.of(actions.stream().map(a -> Json.without(a, "done_when")).toList()));
            List<Boolean> done = actions.stream().filter(a -> a.has("done_when")).map(a -> done(c.userId(), Json.str(a, "done_when"))).toList();
            if (!done.isEmpty()) {
                long completed = done.stream().filter(d -> d).count();
                out.add("completion", Json.obj("steps_total", done.size(), "steps_completed", completed,
                        "step", done.contains(false) ? done.indexOf(false) + 1 : done.size()));
            }
            cards.add(out);
        }
        return Json.obj("results", cards);
    }

    /** Whether the user's data shows a getting-started step as done. */
    private boolean done(long user, String step) {
        return switch (step) {
            case "tracker_connected" -> any(user, "tracker_states", "user", r -> Json.bool(r, "connected"));
            case "weekly_target_set" -> any(user, "weekly_targets", "user", r -> true);
            case "challenge_joined" -> any(user, "participations", "user", r -> true) || any(user, "participants", "user", r -> true);
            case "plan_joined" -> any(user, "plan_progress", "user", r -> true);
            case "assessment_completed" -> any(user, "assessment_attempts", "user", r -> Json.has(r, "date_completed"));
            case "user_followed" -> any(user, "relations", "origin", r -> true);
            default -> throw new IllegalStateException("Unknown sticky step " + step);
        };
    }

    private boolean any(long user, String list, String owner, Predicate<JsonObject> test) {
        return Json.first(store.list(list), r -> Json.integer(r, owner) == user && test.test(r)) != null;
    }
}
