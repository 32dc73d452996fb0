/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): progress, from
 * api2/WidgetApi and api2/WeeklyTargetApi. The dashboard widgets (current value, a chart of days or
 * weeks, the data points behind it, goal changes, removal, the category tree to pick from) and the
 * weekly active-minutes target (this week, history, changes, a suggestion the user may decline),
 * all computed from the stored data points.
 *
 * A widget record holds the app's Widget fields plus "user" and "aggregation": "day" (the day's
 * sum, the default), "week" (the week's sum) or "latest" (the last value, such as a weight).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ProgressRoutes {
    private final Store store;

    ProgressRoutes(StubServer s) {
        store = s.store;
        s.get("api/v1/dashboard/widgets/", c -> Json.obj("results", Json.where(store.list("widgets"),
                w -> Json.integer(w, "user") == c.userId()).stream().map(this::widget).toList()));
        s.get("api/v1/dashboard/widgets/{id}/", c -> widget(ownWidget(c)));
        s.delete("api/v1/dashboard/widgets/{id}/", c -> {
            store.list("widgets").remove(ownWidget(c));
            return null;
        });
        s.put("api/v1/dashboard/widgets/{id}/", this::setGoal);
        s.get("/api/v1/dashboard/widgets/{id}/{type}/", this::chart);
        s.get("api/v1/dashboard/widgets/{widget_id}/history/", this::history);
        s.get("api/v1/dashboard/widget-categories/{type}/", c -> {
            JsonObject category = Json.child(store.section("widget_categories"), c.path("type"));
            if (category == null) throw ApiError.notFound("The widget category");
            return category;
        });
        s.get("api/v1/data/weekly-target/", this::weeklyTarget);
        s.get("api/v1/data/weekly-target/history/", this::weeklyHistory);
        s.post("/api/v1/data/weekly-target/", this::changeTarget);
        s.post("/api/v1/data/weekly-target/decline-suggestion/", c -> {
            store.list("weekly_target_declines").add(Json.obj("user", c.userId(), "week", weekStart(Json.today()).toString()));
            return null;
        });
    }

    private JsonObject ownWidget(Call c) {
        String id = c.path("id") != null ? c.path("id") : c.path("widget_id");
        JsonObject w = store.find("widgets", "id", id);
        if (w == null || Json.integer(w, "user") != c.userId()) throw ApiError.notFound("The widget");
        return w;
    }

    private static LocalDate weekStart(LocalDate day) {
        return day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    /** The widget's value over some days: their sum, or for "latest" widgets the last value. */
    private double value(JsonObject w, LocalDate from, LocalDate to) {
        List<JsonObject> points = TrackerRoutes.points(store, Json.integer(w, "user"), Json.str(w, "dataformat_id"), from, to);
        String metric = Json.str(w, "metric_id");
        String unit = Json.str(w, "units_id");
        if (!"latest".equals(Json.str(w, "aggregation"))) return TrackerRoutes.sum(points, metric, unit);
        return points.stream().filter(p -> Json.has(Json.child(p, "metrics"), metric)).max(Json.byTime("timestamp"))
                .map(p -> TrackerRoutes.value(p, metric, unit)).orElse(0.0);
    }

    /** The app's Widget, with its current value worked out. */
    private JsonObject widget(JsonObject w) {
        JsonObject out = Json.without(w, "user", "aggregation");
        LocalDate today = Json.today();
        String aggregation = Json.str(w, "aggregation", "day");
        double current = switch (aggregation) {
            case "week" -> value(w, weekStart(today), today);
            case "latest" -> value(w, null, today);
            default -> value(w, today, today);
        };
        out.addProperty("id", Json.str(w, "id"));
        out.addProperty("current_value", Math.round(current * 100) / 100.0);
        out.addProperty("current_value_annotation", switch (aggregation) {
            case "week" -> "This week";
            case "latest" -> current == 0 ? "No data yet" : "Latest";
            default -> "Today";
        });
        return out;
    }

    private JsonElement setGoal(Call c) {
        JsonObject w = ownWidget(c);
        double goal = Json.num(c.body(), "goal_value");
        double max = Json.num(w, "range_max");
        if (goal < Json.num(w, "range_min") || (max > 0 && goal > max) || goal <= 0) {
            throw ApiError.invalid("The goal must lie between " + Json.plain(Json.num(w, "range_min")) + " and " + Json.plain(max) + ".");
        }
        w.addProperty("goal_value", goal);
        return null;
    }

    /** The chart of a widget: the last seven days ("daily") or the last nine weeks ("weekly"). */
    private JsonElement chart(Call c) {
        JsonObject w = ownWidget(c);
        boolean weekly = "weekly".equals(c.path("type"));
        LocalDate today = Json.today();
        LocalDate first = weekly ? weekStart(today).minusWeeks(8) : today.minusDays(6);
        List<JsonObject> points = new ArrayList<>();
        for (LocalDate d = first; !d.isAfter(today); d = weekly ? d.plusWeeks(1) : d.plusDays(1)) {
            LocalDate end = weekly ? d.plusDays(6) : d;
            points.add(Json.obj("timestamp", Json.time(d.atStartOfDay(ZoneId.systemDefault())), "value", value(w, d, end)));
        }
        JsonObject dataformat = store.find("dataformats", "id", Json.str(w, "dataformat_id"));
        JsonObject widget = widget(w);
        double current = Json.num(widget, "current_value");
        double goal = Json.num(w, "goal_value");
        // a goal below the starting value (a weight to lose) is reached from above
        boolean reached = current > 0 && goal > 0 && (goal < Json.num(w, "start_value") ? current <= goal : current >= goal);
        double before = value(w, null, first.minusDays(1));
        return Json.obj("activity_label", Json.str(dataformat, "name", Json.str(w, "dataformat_id")),
                "insight", reached ? Json.obj("headline", "Goal reached", "message", "You reached your goal of " + Json.plain(goal) + ".") : null,
                "off_range_timepoint", "latest".equals(Json.str(w, "aggregation")) && before > 0
                        ? Json.obj("timestamp", Json.time(first.minusDays(1).atStartOfDay(ZoneId.systemDefault())), "value", before) : null,
                "timepoints", points, "goal_value", Json.num(w, "goal_value"),
                "dataformat_id", Json.str(w, "dataformat_id"), "units_id", Json.str(w, "units_id"));
    }

    /** The data points behind a widget, newest first, a page at a time. */
    private JsonElement history(Call c) {
        JsonObject w = ownWidget(c);
        String metric = Json.str(w, "metric_id");
        List<JsonObject> points = TrackerRoutes.points(store, c.userId(), Json.str(w, "dataformat_id"), null, null).stream()
                .filter(p -> Json.has(Json.child(p, "metrics"), metric)).sorted(Json.byTime("timestamp").reversed()).toList();
        int page = c.page("page");
        return Json.obj("next", page * store.pageSize() < points.size() ? c.link("page", page + 1) : null,
                "results", Json.page(points, page, store.pageSize()).stream().map(p -> Json.obj("id", Json.str(p, "id"),
                        "timestamp", Json.str(p, "timestamp"), "timezone", Json.str(p, "timezone", "UTC"),
                        "value", TrackerRoutes.value(p, metric, Json.str(w, "units_id")), "tracker", Json.str(p, "tracker"),
                        "dataformat_id", Json.str(p, "dataformat"))).toList());
    }

    /** The target that was in force on a day: the last change made by then, else the default. */
    private int goal(long user, LocalDate day) {
        return Json.where(store.list("weekly_targets"), t -> Json.integer(t, "user") == user && !Json.day(Json.str(t, "from")).isAfter(day))
                .stream().max(Json.byTime("from"))
                .map(t -> (int) Json.integer(t, "minutes"))
                .orElse((int) Json.integer(store.section("weekly_target"), "default_minutes"));
    }

    /** Active minutes on some days: the durations of the data formats that count as activity. */
    private int minutes(long user, LocalDate from, LocalDate to) {
        return (int) Math.round(TrackerRoutes.points(store, user, null, from, to).stream()
                .filter(p -> Json.contains(store.section("weekly_target"), "dataformats", Json.str(p, "dataformat")))
                .mapToDouble(p -> TrackerRoutes.value(p, "duration", "duration_minutes")).sum());
    }

    private static int percent(double part, double whole) {
        return whole <= 0 ? 0 : (int) Math.round(part * 100 / whole);
    }

    private JsonElement weeklyTarget(Call c) {
        long user = c.userId();
        LocalDate start = weekStart(Json.today());
        int goal = goal(user, Json.today());
        int daily = (int) Math.ceil(goal / 7.0);
        List<JsonObject> days = new ArrayList<>();
        for (LocalDate d = start; d.isBefore(start.plusDays(7)); d = d.plusDays(1)) {
            int m = minutes(user, d, d);
            days.add(Json.obj("date", d.toString(), "minutes", m, "percentage", percent(m, daily)));
        }
        int total = minutes(user, start, start.plusDays(6));
        JsonObject settings = store.section("weekly_target");
        return Json.obj("daily_goal", String.valueOf(daily), "weekly_goal", String.valueOf(goal), "days", days,
                "weekly_progress", Json.obj("minutes", total, "percentage", percent(total, goal), "week_no", start.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)),
                "illustration_left", settings.get("illustration_left"), "illustration_right", settings.get("illustration_right"),
                "suggestion", suggestion(user, start, goal));
    }

    /**
     * A higher target when last week's minutes passed this one by a fifth or more: last week's
     * minutes rounded up to ten, unless the user declined or changed the target this week.
     */
    private Integer suggestion(long user, LocalDate weekStart, int goal) {
        int last = minutes(user, weekStart.minusWeeks(1), weekStart.minusDays(1));
        boolean declined = !Json.where(store.list("weekly_target_declines"), d -> Json.integer(d, "user") == user && Json.same(d, "week", weekStart)).isEmpty();
        boolean changed = !Json.where(store.list("weekly_targets"), t -> Json.integer(t, "user") == user && !Json.day(Json.str(t, "from")).isBefore(weekStart)).isEmpty();
        if (declined || changed || last < goal * 1.2) return null;
        return Math.min((last + 9) / 10 * 10, maxMinutes());
    }

    private int maxMinutes() {
        JsonObject config = Json.child(store.section("config"), "weekly_target");
        return Json.has(config, "max_target_minutes") ? (int) Json.integer(config, "max_target_minutes") : 7 * 24 * 60;
    }

    /** The weeks since the user joined (the last twelve at most), oldest first. */
    private JsonElement weeklyHistory(Call c) {
        long user = c.userId();
        LocalDate start = weekStart(Json.today());
        LocalDate joined = Json.has(c.user, "date_joined") ? weekStart(Json.day(Json.str(c.user, "date_joined"))) : start;
        List<JsonObject> weeks = new ArrayList<>();
        for (LocalDate w = start; !w.isBefore(joined) && weeks.size() < 12; w = w.minusWeeks(1)) {
            int goal = goal(user, w.plusDays(6));
            int m = minutes(user, w, w.plusDays(6));
            weeks.add(Json.obj("minutes", m, "percentage", percent(m, goal), "week_start_day", w.toString(),
                    "week_end_day", w.plusDays(6).toString(), "goal_in_minutes", goal));
        }
        Collections.reverse(weeks);
        JsonObject latest = Json.where(store.list("weekly_targets"), t -> Json.integer(t, "user") == user).stream()
                .max(Json.byTime("changed")).orElse(null);
        return Json.obj("weekly_goal", String.valueOf(goal(user, Json.today())), "weekly_history", weeks,
                "last_update", Json.str(latest, "changed"));
    }

    private JsonElement changeTarget(Call c) {
        int minutes = (int) Json.integer(c.body(), "active_minutes");
        if (minutes < 1 || minutes > maxMinutes()) throw ApiError.invalid("The target must lie between 1 and " + maxMinutes() + " minutes.");
        String today = Json.today().toString();
        store.remove("weekly_targets", t -> Json.integer(t, "user") == c.userId() && Json.same(t, "from", today));
        store.list("weekly_targets").add(Json.obj("user", c.userId(), "from", today, "minutes", minutes,
                "changed", Json.now(), "via_suggestion", Json.bool(c.body(), "via_suggestion")));
        return Json.obj("active_minutes", minutes);
    }
}
