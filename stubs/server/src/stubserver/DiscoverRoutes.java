/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): discover, rewards and
 * assessments, from api2/ContentApi. Articles by topic and the topics (those of the user's focus
 * recommended), assessments (start, save, submit with the required questions checked, results
 * worked out from the answers), the points balance and rewards (a claim spends points, within
 * stock, dates and the renewal period), and the analytics activity logs the app sends.
 *
 * Points are earned through award() (a first right quiz answer, logged data), within the daily and
 * monthly caps of "points_meta"; earnings are kept in "points_log" and the balance on the user.
 * A choice of an assessment question may carry "risk" (a number): answers with risk make the
 * question a risk factor in the results. Attempts are kept in "assessment_attempts": {user,
 * assessment, answers, date_completed}; claims in "reward_claims": {user, reward, date_claimed}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;

final class DiscoverRoutes {
    private final Store store;

    DiscoverRoutes(StubServer s) {
        store = s.store;
        s.post("api/v1/analytics/log-activity/bulk/", this::logActivities);
        for (String path : new String[] {"api/v1/articles/", "api/v2/discover/articles"}) s.get(path, this::articles);
        for (String path : new String[] {"api/v1/topics/", "api/v2/discover/topics"}) s.get(path, this::topics);
        s.get("api/v1/articles/{id}/", c -> Json.without(store.get("articles", c.path("id"), "The article"), "topics"));
        s.get("api/v1/assessments/{id}/", c -> assessment(c.userId(), assessment(c.path("id"))));
        s.post("api/v1/assessments/{id}/start/", this::start);
        s.post("api/v1/assessments/{id}/save/", c -> save(c, false));
        s.post("api/v1/assessments/{id}/submit/", c -> save(c, true));
        s.get("api/v1/assessments/{assessment_type}/{assessment_id}/results/", this::results);
        s.get("api/v1/users/me/points/", this::points);
        s.get("/api/v1/points/rewards/", c -> Json.obj("results", Json.objects(store.list("rewards")).stream().map(r -> reward(c.userId(), r)).toList()));
        s.post("/api/v1/points/rewards/{id}/claim/", this::claim);
    }

    private JsonElement logActivities(Call c) {
        for (JsonObject log : Json.objects(c.bodyArray())) {
            if (!Json.has(log, "category") || !Json.has(log, "action")) throw ApiError.invalid("Each activity needs a category and an action.");
            log.addProperty("user", c.userId());
            store.list("activity_logs").add(log);
        }
        return null;
    }

    private JsonElement articles(Call c) {
        String topic = c.query("topic_id");
        return Json.obj("results", Json.where(store.list("articles"), a -> topic == null || topic.isEmpty() || Json.contains(a, "topics", topic))
                .stream().map(a -> Json.without(a, "topics")).toList());
    }

    /** The topic categories; the topics meant for the user's focus are the recommended ones. */
    private JsonElement topics(Call c) {
        String focus = Json.str(c.user, "journey_focus");
        List<JsonObject> recommended = new ArrayList<>();
        List<JsonObject> categories = new ArrayList<>();
        for (JsonObject category : Json.objects(store.list("topic_categories"))) {
            JsonObject out = Json.without(category, "topics");
            List<JsonObject> topics = Json.objects(category.getAsJsonArray("topics"));
            for (JsonObject t : topics) {
                if (Json.contains(t, "focus", focus)) recommended.add(Json.obj("category_id", Json.str(category, "id"), "topic_id", Json.str(t, "id")));
            }
            out.add("topics", Json.of(topics.stream().map(t -> Json.without(t, "focus")).toList()));
            categories.add(out);
        }
        return Json.obj("recommended_topics", recommended, "topic_categories", categories);
    }

    // Assessments

    private JsonObject assessment(String id) {
        return store.get("assessments", id, "The assessment");
    }

    private JsonObject attempt(long user, String assessment) {
        return Json.first(store.list("assessment_attempts"), a -> Json.integer(a, "user") == user && Json.same(a, "assessment", assessment));
    }

    private static JsonObject question(JsonObject assessment, String id) {
        return Json.first(assessment.getAsJsonArray("questions"), q -> Json.same(q, "id", id));
    }

    private static JsonArray values(JsonObject attempt, String question) {
        JsonObject answer = attempt == null ? null : Json.first(attempt.getAsJsonArray("answers"), a -> Json.same(a, "question_id", question));
        return answer == null ? new JsonArray() : answer.getAsJsonArray("value");
    }

    /** The risk that an answer carries: the highest risk of its chosen choices. */
    private static double risk(JsonObject question, JsonArray values) {
        return Json.where(question.getAsJsonArray("choices"), ch -> values.contains(ch.get("value"))).stream()
                .mapToDouble(ch -> Json.num(ch, "risk")).max().orElse(0);
    }

    /** The app's Assessment with the user's progress: their answers and the thank-you page. */
    private JsonObject assessment(long user, JsonObject assessment) {
        JsonObject out = Json.without(assessment, "results", "thanks_page_subtitle", "thanks_page_text_mobile", "thanks_page_recommended_articles");
        JsonArray questions = new JsonArray();
        for (JsonObject q : Json.objects(assessment.getAsJsonArray("questions"))) {
            JsonObject copy = q.deepCopy();
            Json.objects(copy.getAsJsonArray("choices")).forEach(ch -> ch.remove("risk"));
            questions.add(copy);
        }
        out.add("questions", questions);
        JsonObject attempt = attempt(user, Json.str(assessment, "id"));
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject q : Json.objects(assessment.getAsJsonArray("questions"))) {
            JsonArray values = values(attempt, Json.str(q, "id"));
            if (values.size() > 0) {
                answers.add(Json.obj("question_id", Json.str(q, "id"), "question_title", Json.str(q, "title"),
                        "question_subtitle", Json.str(q, "subtitle", ""), "risk_value", risk(q, values) > 0, "value", values));
            }
        }
        out.add("progress", Json.obj("date_completed", Json.str(attempt, "date_completed"), "answers", answers,
                "thanks_page_subtitle", Json.str(assessment, "thanks_page_subtitle"),
                "thanks_page_text_mobile", assessment.get("thanks_page_text_mobile"),
                "thanks_page_recommended_articles", assessment.get("thanks_page_recommended_articles")));
        return out;
    }

    private JsonElement start(Call c) {
        JsonObject assessment = assessment(c.path("id"));
        JsonObject attempt = attempt(c.userId(), c.path("id"));
        if (attempt != null && Json.has(attempt, "date_completed") && !Json.bool(assessment, "repeatable")) {
            throw ApiError.invalid("This assessment has been completed already.");
        }
        if (attempt != null) store.list("assessment_attempts").remove(attempt);
        store.list("assessment_attempts").add(Json.obj("user", c.userId(), "assessment", c.path("id"), "answers", new JsonArray(), "date_started", Json.now()));
        return assessment(c.userId(), assessment);
    }

    /** Keeps the answers given (each checked against its question); a submit also needs every required question that shows answered. */
    private JsonElement save(Call c, boolean submit) {
        JsonObject assessment = assessment(c.path("id"));
        JsonObject attempt = attempt(c.userId(), c.path("id"));
        if (attempt == null || Json.has(attempt, "date_completed")) throw ApiError.invalid("Start the assessment first.");
        for (JsonObject answer : Json.objects(c.bodyArray())) {
            JsonObject q = question(assessment, Json.str(answer, "question_id"));
            if (q == null) throw ApiError.invalid("There is no question \"" + Json.str(answer, "question_id") + "\".");
            JsonArray values = answer.has("value") ? answer.getAsJsonArray("value") : new JsonArray();
            JsonArray choices = q.getAsJsonArray("choices");
            for (JsonElement v : values) {
                if (choices != null && choices.size() > 0 && Json.first(choices, ch -> Json.same(ch, "value", v.getAsString())) == null) {
                    throw ApiError.invalid("\"" + v.getAsString() + "\" is not a choice of \"" + Json.str(q, "title") + "\".");
                }
            }
            if ("radio".equals(Json.str(q, "input_widget")) && values.size() > 1) throw ApiError.invalid("Choose one answer to \"" + Json.str(q, "title") + "\".");
            JsonArray kept = attempt.getAsJsonArray("answers");
            for (int i = kept.size() - 1; i >= 0; i--) {
                if (Json.same(kept.get(i).getAsJsonObject(), "question_id", Json.str(q, "id"))) kept.remove(i);
            }
            kept.add(Json.obj("question_id", Json.str(q, "id"), "value", values));
        }
        if (submit) {
            for (JsonObject q : Json.objects(assessment.getAsJsonArray("questions"))) {
                JsonObject shownIf = Json.child(q, "show_requirement");
                boolean shown = shownIf == null || values(attempt, Json.str(shownIf, "question_id")).contains(shownIf.get("value"));
                if (Json.bool(q, "required") && shown && values(attempt, Json.str(q, "id")).size() == 0) {
                    throw ApiError.invalid("Answer \"" + Json.str(q, "title") + "\" first.");
                }
            }
            attempt.addProperty("date_completed", Json.now());
        }
        return null;
    }

    /** The results: each question answered with risk is a factor, at risk by its answer's risk. */
    private JsonElement results(Call c) {
        JsonObject assessment = assessment(c.path("assessment_id"));
        JsonObject attempt = attempt(c.userId(), c.path("assessment_id"));
        if (attempt == null || !Json.has(attempt, "date_completed")) throw ApiError.notFound("Results of this assessment");
        List<JsonObject> factors = new ArrayList<>();
        for (JsonObject q : Json.objects(assessment.getAsJsonArray("questions"))) {
            if (Json.where(q.getAsJsonArray("choices"), ch -> ch.has("risk")).isEmpty()) continue;
            JsonArray values = values(attempt, Json.str(q, "id"));
            double risk = risk(q, values);
            factors.add(Json.obj("id", factors.size() + 1, "title", Json.str(q, "title"),
                    "answers", Json.where(q.getAsJsonArray("choices"), ch -> values.contains(ch.get("value"))).stream().map(ch -> Json.str(ch, "label")).toList(),
                    "caveats", List.of(), "at_risk", risk > 0, "risk_value", risk, "extra_link", Json.str(q, "extra_link", "")));
        }
        long atRisk = factors.stream().filter(f -> Json.bool(f, "at_risk")).count();
        JsonObject results = Json.child(assessment, "results");
        return Json.obj("first_name", Json.str(c.user, "first_name", ""), "title", atRisk == 0 ? "Well done" : "Room to improve",
                "description", atRisk == 0 ? "None of your answers shows a risk." : atRisk + " of your answers show a risk to work on.",
                "factors", factors, "cta", Json.child(results, "cta"), "extra_information", Json.child(results, "extra_information"));
    }

    // Points and rewards

    /** Adds earned points to the user's balance, up to what the daily and monthly caps leave. */
    static void award(Store store, JsonObject user, long points) {
        JsonObject meta = store.section("points_meta");
        long id = Json.integer(user, "id");
        LocalDate today = Json.today();
        List<JsonObject> log = Json.where(store.list("points_log"), e -> Json.integer(e, "user") == id);
        long todays = log.stream().filter(e -> Json.same(e, "date", today)).mapToLong(e -> Json.integer(e, "points")).sum();
        long months = monthEarnings(log, today);
        long room = Math.min(Json.has(meta, "daily_cap") ? Json.integer(meta, "daily_cap") - todays : points,
                Json.has(meta, "monthly_cap") ? Json.integer(meta, "monthly_cap") - months : points);
        long given = Math.max(0, Math.min(points, room));
        if (given == 0) return;
        store.list("points_log").add(Json.obj("user", id, "date", today.toString(), "points", given));
        user.addProperty("points", Json.integer(user, "points") + given);
    }

    private static long monthEarnings(List<JsonObject> log, LocalDate today) {
        return log.stream().filter(e -> Json.day(Json.str(e, "date")).withDayOfMonth(1).equals(today.withDayOfMonth(1)))
                .mapToLong(e -> Json.integer(e, "points")).sum();
    }

    private JsonElement points(Call c) {
        JsonObject meta = store.section("points_meta");
        List<JsonObject> log = Json.where(store.list("points_log"), e -> Json.integer(e, "user") == c.userId());
        return Json.obj("points", Json.integer(c.user, "points"),
                "monthly_cap_reached", Json.has(meta, "monthly_cap") && monthEarnings(log, Json.today()) >= Json.integer(meta, "monthly_cap"),
                "points_expiration_date", Json.today().withDayOfYear(1).plusYears(1).minusDays(1).toString());
    }

    private List<JsonObject> claims(String reward) {
        return Json.where(store.list("reward_claims"), cl -> Json.same(cl, "reward", reward));
    }

    /** The start of the renewal period a time falls in: its week or month (or all time). */
    private static Object period(JsonObject reward, ZonedDateTime time) {
        return switch (Json.str(reward, "renewal_period", "")) {
            case "weekly" -> time.get(IsoFields.WEEK_BASED_YEAR) * 100 + time.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            case "monthly" -> time.getYear() * 100 + time.getMonthValue();
            default -> 0;
        };
    }

    /** The app's RewardItem: in stock while claims are fewer than "stock", with the user's latest claim in this period. */
    private JsonObject reward(long user, JsonObject reward) {
        JsonObject out = Json.without(reward, "stock");
        String id = Json.str(reward, "id");
        List<JsonObject> claims = claims(id);
        out.addProperty("stock_available", !reward.has("stock") || claims.size() < Json.integer(reward, "stock"));
        Object now = period(reward, ZonedDateTime.now());
        claims.stream().filter(cl -> Json.integer(cl, "user") == user && period(reward, Json.time(cl, "date_claimed")).equals(now))
                .max(Json.byTime("date_claimed")).ifPresent(cl -> {
                    out.add("date_claimed", cl.get("date_claimed"));
                    out.add("date_received", cl.get("date_claimed"));
                });
        return out;
    }

    private JsonElement claim(Call c) {
        JsonObject reward = store.get("rewards", c.path("id"), "The reward");
        JsonObject view = reward(c.userId(), reward);
        ZonedDateTime now = ZonedDateTime.now();
        if (Json.has(reward, "date_available") && Json.time(reward, "date_available").isAfter(now)) throw ApiError.invalid("This reward isn't available yet.");
        if (Json.has(reward, "expiry_date") && Json.time(reward, "expiry_date").isBefore(now)) throw ApiError.invalid("This reward has expired.");
        if (!Json.bool(view, "stock_available")) throw ApiError.invalid("This reward is out of stock.");
        if (Json.has(view, "date_claimed")) throw ApiError.invalid("You have claimed this reward already.");
        long cost = Json.integer(reward, "points_cost");
        if (Json.integer(c.user, "points") < cost) throw ApiError.invalid("You don't have enough points for this reward.");
        c.user.addProperty("points", Json.integer(c.user, "points") - cost);
        store.list("reward_claims").add(Json.obj("user", c.userId(), "reward", Json.str(reward, "id"), "date_claimed", Json.now()));
        return reward(c.userId(), reward);
    }
}
