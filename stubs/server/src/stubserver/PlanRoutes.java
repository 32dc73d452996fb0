/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): action plans and
 * journeys, from api2/ActionPlanApi and the habit recommendation and commitment of
 * api2/ContentApi.
 *
 * Action plans: a plan ("action_plans") has levels ({number, duration, habit_ids}) over its
 * habits. Joining starts level 1 with up to required_habits_count of its habits in progress, each
 * in a slot; a check-off ("completed_tasks": {id, user, plan, habit, date_completed, service: the
 * tracker that checked it off, none for a check-off by hand})
 * counts toward the habit's frequency, a habit done that often is complete, and when the level's
 * required habits are complete the next level starts (after the last, the plan is completed).
 * level_progress is the share of the level's required check-offs done. Habits can be dismissed
 * or swapped for another of the level; the user's state is kept in "plan_progress".
 *
 * Journeys: the habits of "habits_v2" that the user commits to ("habit_commitments"), checked off
 * once a day ("habit_completions"), with a day-by-day grid over data.json's journey length, and
 * the first generation's journey plans ("journey_plans"), whose actions are checked when the
 * habit of that id was checked off today.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

final class PlanRoutes {
    private final Store store;

    PlanRoutes(StubServer s) {
        store = s.store;
        s.get("api/v1/action-plans/", c -> Json.obj("results", Json.objects(store.list("action_plans")).stream()
                .filter(p -> c.query("type") == null || Json.same(p, "type", c.query("type"))).map(p -> plan(c.userId(), p)).toList()));
        s.get("api/v1/action-plans/{id}/", c -> plan(c.userId(), suited(c, store.get("action_plans", c.path("id"), "The plan"))));
        s.post("api/v1/action-plans/join/{id}/", this::join);
        s.post("api/v1/action-plans/leave/{id}/", c -> {
            progress(c.userId(), c.path("id")).addProperty("state", "left");
            return null;
        });
        s.post("api/v1/action-plans/completed-tasks/", this::completeTask);
        s.delete("api/v1/action-plans/completed-tasks/{id}/", this::undoTask);
        s.post("api/v1/action-plans/{id}/habit/dismiss/", this::dismiss);
        s.post("api/v1/action-plans/{id}/habit/swap/", this::swap);
        s.get("api/v1/journey/", c -> journey(c.userId()));
        s.get("api/v1/journey/plans/", this::journeyPlans);
        s.get("api/v1/habits/", c -> Json.obj("results", committed(c.userId()).stream().map(h -> {
            JsonObject out = Json.without(h, "focus");
            out.addProperty("completed", completion(c.userId(), Json.str(h, "id"), Json.today()) != null);
            return out;
        }).toList()));
        s.post("api/v1/habits/completed-habits/{id}/", c -> {
            habit(c.path("id"));
            if (completion(c.userId(), c.path("id"), Json.today()) == null) {
                store.list("habit_completions").add(Json.obj("user", c.userId(), "habit", c.path("id"), "date", Json.today().toString()));
            }
            return null;
        });
        s.delete("api/v1/habits/completed-habits/{id}/", c -> {
            JsonObject done = completion(c.userId(), c.path("id"), Json.today());
            if (done == null) throw ApiError.notFound("Today's check-off");
            store.list("habit_completions").remove(done);
            return null;
        });
        s.get("api/v1/habits/{habit_id}/progress/", this::habitProgress);
        s.get("/api/v1/recommenders/habits/", this::recommendations);
        s.post("/api/v1/habits/commit/", this::commit);
    }

    private JsonObject progress(long user, String plan) {
        JsonObject p = Json.first(store.list("plan_progress"), r -> Json.integer(r, "user") == user && Json.same(r, "plan", plan));
        if (p == null) throw ApiError.notFound("Your progress in this plan");
        return p;
    }

    private static JsonObject level(JsonObject plan, long number) {
        return Json.first(plan.getAsJsonArray("levels"), l -> Json.integer(l, "number") == number);
    }

    private static JsonObject planHabit(JsonObject plan, long id) {
        return Json.first(plan.getAsJsonArray("habits"), h -> Json.integer(h, "id") == id);
    }

    private List<JsonObject> tasks(long user, String plan) {
        return Json.where(store.list("completed_tasks"), t -> Json.integer(t, "user") == user && Json.same(t, "plan", plan));
    }

    /** The app's ActionPlan: levels with their habits, how many take part, and the caller's progress. */
    JsonObject plan(long user, JsonObject plan) {
        JsonObject out = plan.deepCopy();
        JsonArray levels = new JsonArray();
        for (JsonObject level : Json.objects(plan.getAsJsonArray("levels"))) {
            JsonObject l = Json.without(level, "habit_ids");
            List<JsonObject> habits = new ArrayList<>();
            level.getAsJsonArray("habit_ids").forEach(id -> habits.add(planHabit(plan, id.getAsLong())));
            l.add("habits", Json.of(habits));
            levels.add(l);
        }
        out.add("levels", levels);
        String id = Json.str(plan, "id");
        out.addProperty("participant_count", Json.where(store.list("plan_progress"), r -> Json.same(r, "plan", id) && !Json.same(r, "state", "left")).size());
        JsonObject mine = Json.first(store.list("plan_progress"), r -> Json.integer(r, "user") == user && Json.same(r, "plan", id));
        if (mine != null) {
            JsonObject p = Json.without(mine, "user", "plan");
            p.add("completed_tasks", Json.of(tasks(user, id).stream().map(t -> Json.without(t, "user", "plan", "created")).toList()));
            p.addProperty("level_progress", levelProgress(user, plan, mine));
            out.add("progress", p);
        }
        return out;
    }

    /** The share of the current level's required check-offs done (each habit counted up to its frequency). */
    private double levelProgress(long user, JsonObject plan, JsonObject progress) {
        JsonObject level = level(plan, Json.integer(progress, "level_num"));
        if (level == null) return 1;
        List<JsonObject> counted = levelHabits(plan, progress).stream()
                .filter(h -> Json.bool(h, "in_progress") || Json.has(h, "date_completed")).toList();
        long required = Math.max(1, Json.integer(plan, "required_habits_count"));
        double done = 0;
        double needed = 0;
        for (JsonObject h : counted.subList(0, (int) Math.min(required, counted.size()))) {
            long frequency = Math.max(1, Json.integer(planHabit(plan, Json.integer(h, "habit_id")), "frequency"));
            needed += frequency;
            done += Math.min(frequency, tasksInLevel(user, plan, progress, Json.integer(h, "habit_id")));
        }
        return needed == 0 ? 0 : done / needed;
    }

    /** The habit progress entries of the current level's habits. */
    private static List<JsonObject> levelHabits(JsonObject plan, JsonObject progress) {
        JsonObject level = level(plan, Json.integer(progress, "level_num"));
        return Json.where(progress.getAsJsonArray("habit_progress"), h -> level != null
                && level.getAsJsonArray("habit_ids").contains(new JsonPrimitive(Json.integer(h, "habit_id"))));
    }

    private long tasksInLevel(long user, JsonObject plan, JsonObject progress, long habit) {
        LocalDate started = Json.day(Json.str(progress, "level_started"));
        return tasks(user, Json.str(plan, "id")).stream()
                .filter(t -> Json.integer(t, "habit") == habit && !Json.day(Json.str(t, "date_completed")).isBefore(started)).count();
    }

    /**
     * Puts the level's first habits in progress (up to the required count), the rest offered as
     * recommendations; the habits of earlier levels stay listed, none of them in progress.
     */
    private void startLevel(JsonObject plan, JsonObject progress, long number) {
        JsonObject level = level(plan, number);
        progress.addProperty("level_num", number);
        progress.addProperty("level_started", Json.now());
        JsonArray habits = progress.has("habit_progress") ? progress.getAsJsonArray("habit_progress") : new JsonArray();
        Json.objects(habits).forEach(h -> h.addProperty("in_progress", false));
        List<Long> ids = new ArrayList<>();
        level.getAsJsonArray("habit_ids").forEach(id -> ids.add(id.getAsLong()));
        int slots = (int) Math.min(Math.max(1, Json.integer(plan, "required_habits_count")), ids.size());
        for (int i = 0; i < slots; i++) {
            habits.add(Json.obj("habit_id", ids.get(i), "date_started", Json.now(), "in_progress", true,
                    "slot_number", i + 1, "recommended_habit_ids", ids.subList(slots, ids.size())));
        }
        progress.add("habit_progress", habits);
    }

    private JsonElement join(Call c) {
        JsonObject plan = store.get("action_plans", c.path("id"), "The plan");
        JsonObject mine = Json.first(store.list("plan_progress"), r -> Json.integer(r, "user") == c.userId() && Json.same(r, "plan", c.path("id")));
        if (mine != null && !Json.same(mine, "state", "left")) throw ApiError.invalid("You have joined this plan already.");
        if (mine != null) store.list("plan_progress").remove(mine);
        store.remove("completed_tasks", t -> Json.integer(t, "user") == c.userId() && Json.same(t, "plan", c.path("id")));
        JsonObject progress = Json.obj("user", c.userId(), "plan", Json.str(plan, "id"), "date_joined", Json.now(), "state", "joined", "privacy", "private");
        startLevel(plan, progress, 1);
        store.list("plan_progress").add(progress);
        return null;
    }

    private static JsonObject habitProgress(JsonObject progress, long habit) {
        return Json.first(progress.getAsJsonArray("habit_progress"), h -> Json.integer(h, "habit_id") == habit);
    }

    private JsonElement completeTask(Call c) {
        JsonObject body = c.body();
        String planId = Json.str(body, "action_plan");
        long habit = Json.integer(body, "habit");
        LocalDate day = Json.day(Json.str(body, "date_completed"));
        JsonObject plan = store.get("action_plans", planId, "The plan");
        JsonObject progress = progress(c.userId(), planId);
        JsonObject hp = habitProgress(progress, habit);
        if (hp == null || !Json.bool(hp, "in_progress")) throw ApiError.invalid("This habit is not in progress.");
        if (day == null || day.isAfter(Json.today()) || day.isBefore(Json.day(Json.str(hp, "date_started")))) {
            throw ApiError.invalid("A habit can be checked off only between its start and today.");
        }
        if (tasks(c.userId(), planId).stream().anyMatch(t -> Json.integer(t, "habit") == habit && Json.same(t, "date_completed", day))) {
            throw ApiError.invalid("This habit is checked off for that day already.");
        }
        JsonObject task = store.add("completed_tasks", Json.obj("user", c.userId(), "plan", planId, "habit", habit,
                "date_completed", day.toString(), "created", Json.now()));
        long frequency = Math.max(1, Json.integer(planHabit(plan, habit), "frequency"));
        if (tasksInLevel(c.userId(), plan, progress, habit) >= frequency) {
            hp.addProperty("date_completed", day.toString());
            hp.addProperty("in_progress", false);
            advance(plan, progress);
        }
        return Json.without(task, "user", "plan", "created");
    }

    /** Starts the next level once the required habits of this one are complete; after the last, the plan is completed. */
    private void advance(JsonObject plan, JsonObject progress) {
        long complete = levelHabits(plan, progress).stream().filter(h -> Json.has(h, "date_completed")).count();
        if (complete < Math.max(1, Json.integer(plan, "required_habits_count"))) return;
        long next = Json.integer(progress, "level_num") + 1;
        if (level(plan, next) != null) startLevel(plan, progress, next);
        else progress.addProperty("state", "completed");
    }

    /** Takes a check-off back; a habit it had completed in the current level is in progress again. */
    private JsonElement undoTask(Call c) {
        JsonObject task = store.find("completed_tasks", "id", c.path("id"));
        if (task == null || Json.integer(task, "user") != c.userId()) throw ApiError.notFound("The check-off");
        store.list("completed_tasks").remove(task);
        JsonObject progress = progress(c.userId(), Json.str(task, "plan"));
        JsonObject hp = habitProgress(progress, Json.integer(task, "habit"));
        if (hp != null && Json.has(hp, "date_completed")) {
            hp.remove("date_completed");
            hp.addProperty("in_progress", true);
            if (Json.same(progress, "state", "completed")) progress.addProperty("state", "joined");
        }
        return null;
    }

    /** Drops a habit in progress; the first habit it recommended takes its slot. */
    private JsonElement dismiss(Call c) {
        JsonObject progress = progress(c.userId(), c.path("id"));
        JsonObject hp = habitProgress(progress, Json.integer(c.body(), "habit"));
        if (hp == null || !Json.bool(hp, "in_progress")) throw ApiError.invalid("This habit is not in progress.");
        hp.addProperty("in_progress", false);
        JsonArray recommended = hp.getAsJsonArray("recommended_habit_ids");
        if (recommended != null && recommended.size() > 0) {
            replace(progress, hp, recommended.get(0).getAsLong());
        }
        return null;
    }

    /** Puts another habit of the plan in a habit's slot. The app may send an order for new_habit: any habit of the level not yet begun then takes the slot. */
    private JsonElement swap(Call c) {
        JsonObject plan = store.get("action_plans", c.path("id"), "The plan");
        JsonObject progress = progress(c.userId(), c.path("id"));
        JsonObject body = c.body();
        JsonObject hp = habitProgress(progress, Json.integer(body, "existing_habit"));
        if (hp == null || !Json.bool(hp, "in_progress")) throw ApiError.invalid("This habit is not in progress.");
        long wanted = Json.integer(body, "new_habit");
        List<Long> free = new ArrayList<>();
        level(plan, Json.integer(progress, "level_num")).getAsJsonArray("habit_ids").forEach(id -> {
            if (habitProgress(progress, id.getAsLong()) == null) free.add(id.getAsLong());
        });
        if (free.isEmpty()) throw ApiError.invalid("There is no other habit to swap in.");
        hp.addProperty("in_progress", false);
        replace(progress, hp, free.contains(wanted) ? wanted : free.get(0));
        return null;
    }

    private static void replace(JsonObject progress, JsonObject old, long habit) {
        JsonArray recommended = new JsonArray();
        old.getAsJsonArray("recommended_habit_ids").forEach(id -> {
            if (id.getAsLong() != habit) recommended.add(id);
        });
        progress.getAsJsonArray("habit_progress").add(Json.obj("habit_id", habit, "date_started", Json.now(), "in_progress", true,
                "slot_number", Json.integer(old, "slot_number"), "recommended_habit_ids", recommended));
    }

    // Journeys

    private JsonObject habit(String id) {
        return store.get("habits_v2", id, "The habit");
    }

    private JsonObject commitment(long user) {
        return Json.first(store.list("habit_commitments"), h -> Json.integer(h, "user") == user);
    }

    private List<JsonObject> committed(long user) {
        JsonObject commitment = commitment(user);
        if (commitment == null) return List.of();
        List<JsonObject> habits = new ArrayList<>();
        commitment.getAsJsonArray("ids").forEach(id -> habits.add(habit(id.getAsString())));
        return habits;
    }

    private JsonObject completion(long user, String habit, LocalDate day) {
        return Json.first(store.list("habit_completions"), h -> Json.integer(h, "user") == user && Json.same(h, "habit", habit) && Json.same(h, "date", day));
    }

    /** The journey's length and assessment; regenerate when the user has none going (never committed, or past its length). */
    private JsonObject journey(long user) {
        JsonObject settings = store.section("journey");
        JsonObject commitment = commitment(user);
        boolean over = commitment != null && ChronoUnit.DAYS.between(Json.day(Json.str(commitment, "date")), Json.today()) >= Json.integer(settings, "length");
        return Json.obj("regenerate", commitment == null || over, "length", Json.integer(settings, "length"), "assessment", Json.str(settings, "assessment"));
    }

    private JsonElement habitProgress(Call c) {
        habit(c.path("habit_id"));
        JsonObject commitment = commitment(c.userId());
        if (commitment == null || !Json.contains(commitment, "ids", c.path("habit_id"))) throw ApiError.notFound("This habit in your journey");
        long length = Json.integer(store.section("journey"), "length");
        LocalDate first = Json.day(Json.str(commitment, "date"));
        long today = ChronoUnit.DAYS.between(first, Json.today()) + 1;
        List<JsonObject> days = new ArrayList<>();
        int done = 0;
        for (int d = 1; d <= length; d++) {
            boolean completed = completion(c.userId(), c.path("habit_id"), first.plusDays(d - 1)) != null;
            if (completed) done++;
            days.add(Json.obj("state", completed ? "completed" : d < today ? "failed" : "todo"));
        }
        return Json.obj("length", length, "current_progress", Json.obj("day", Math.min(today, length), "completed_progress", days),
                "motivational", done == 0 ? Json.obj("headline", "Let's begin", "description", "Check off this habit today to start your streak.")
                        : Json.obj("headline", "Keep going", "description", "You have done this habit on " + done + " of " + Math.min(today, length) + " days."));
    }

    /** A plan that names the foci it suits ("foci") is refused to a user whose journey focus is another. */
    private JsonObject suited(Call c, JsonObject plan) {
        String focus = Json.str(c.user, "journey_focus", "");
        if (Json.has(plan, "foci") && !focus.isEmpty() && !Json.contains(plan, "foci", focus)) {
            throw ApiError.resource("This plan is not open to you", "It is meant for other focus areas.");
        }
        return plan;
    }

    /** Habits for the user's focus (all unlocked ones when none fits), to choose num_items from. */
    private JsonElement recommendations(Call c) {
        String focus = Json.str(c.user, "journey_focus");
        List<JsonObject> open = Json.where(store.list("habits_v2"), h -> !Json.bool(h, "isLocked"));
        List<JsonObject> fitting = open.stream().filter(h -> Json.contains(h, "focus", focus)).toList();
        JsonObject settings = store.section("journey");
        return Json.obj("title", "Choose your habits", "subtitle", "Pick " + Json.integer(settings, "habits_to_choose") + " to start with",
                "description", focus == null || focus.isEmpty() ? null : "Chosen for your focus",
                "items", (fitting.isEmpty() ? open : fitting).stream().map(h -> Json.obj("id", Json.str(h, "id"), "title", Json.str(h, "name"))).toList(),
                "num_items", Json.integer(settings, "habits_to_choose"));
    }

    private JsonElement commit(Call c) {
        JsonArray ids = c.body().has("ids") ? c.body().getAsJsonArray("ids") : new JsonArray();
        if (ids.size() == 0) throw ApiError.invalid("Choose at least one habit.");
        for (JsonElement id : ids) {
            if (Json.bool(habit(id.getAsString()), "isLocked")) throw ApiError.invalid("That habit is locked.");
        }
        store.remove("habit_commitments", h -> Json.integer(h, "user") == c.userId());
        store.list("habit_commitments").add(Json.obj("user", c.userId(), "ids", ids, "date", Json.today().toString()));
        return null;
    }

    private JsonElement journeyPlans(Call c) {
        return Json.obj("results", Json.objects(store.list("journey_plans")).stream().map(plan -> {
            JsonObject out = plan.deepCopy();
            for (JsonObject behaviour : Json.objects(out.getAsJsonArray("behaviours"))) {
                for (JsonObject action : Json.objects(behaviour.getAsJsonArray("actions"))) {
                    action.addProperty("checked_today", completion(c.userId(), Json.str(action, "id"), Json.today()) != null);
                }
            }
            return out;
        }).toList());
    }
}
