/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): trackers and data
 * points, from api2/TrackerApi (and the data-point edits of api2/WeeklyTargetApi). The tracker
 * catalogue with each user's connection state, connecting (for web trackers through an
 * authorisation page of this server that connects and returns to the app's success URL), pausing
 * and resuming, and the data points that trackers and manual logging upload (logging earns
 * points, see DiscoverRoutes.award), which the widgets,
 * weekly target, challenges and timeline are computed from. Shared: the data-point queries and
 * unit conversion.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class TrackerRoutes {
    /** Each unit's size in its dimension's base unit (metres, seconds, grams). */
    private static final Map<String, Double> UNIT_SIZE = Map.ofEntries(
            Map.entry("distance_kilometers", 1000.0), Map.entry("distance_meters", 1.0),
            Map.entry("distance_miles", 1609.344), Map.entry("distance_feet", 0.3048),
            Map.entry("distance_centimeters", 0.01), Map.entry("duration_hours", 3600.0),
            Map.entry("duration_minutes", 60.0), Map.entry("duration_seconds", 1.0),
            Map.entry("weight_kilograms", 1000.0), Map.entry("weight_grams", 1.0),
            Map.entry("weight_milligrams", 0.001), Map.entry("weight_pounds", 453.59237),
            Map.entry("weight_stone", 6350.29318));
    /** The tracker of data that the user logs by hand, which earns data.json's "log_points" per data point. */
    private static final String MANUAL = "tictracweb";
    private final Store store;

    TrackerRoutes(StubServer s) {
        store = s.store;
        s.get("api/v1/trackers/", this::trackers);
        s.post("api/v1/trackers/{id}/auth/", this::authorise);
        s.open("GET", "api/v1/trackers/authorise/{code}/", this::authorised);
        s.post("api/v1/trackers/{id}/connect/", c -> setState(c.userId(), tracker(c), "connected"));
        s.post("api/v1/trackers/{id}/pause/", c -> setState(c.userId(), tracker(c), "paused"));
        s.post("api/v1/trackers/{id}/resume/", c -> setState(c.userId(), tracker(c), "connected"));
        s.post("api/v1/data/datapoints/{tracker}/", this::upload);
        s.put("api/v1/data/datapoints/{id}/", this::edit);
        s.delete("api/v1/data/datapoints/{id}/", c -> {
            store.list("datapoints").remove(ownPoint(c));
            return null;
        });
        s.post("api/v1/data/datapoints/export/", c -> null);
    }

    /** A user's data points, of one data format (null: any), within two days (inclusive, null: open). */
    static List<JsonObject> points(Store store, long user, String dataformat, LocalDate from, LocalDate to) {
        return Json.where(store.list("datapoints"), p -> Json.integer(p, "user") == user
                && (dataformat == null || Json.same(p, "dataformat", dataformat))
                && (from == null || !Json.day(Json.str(p, "timestamp")).isBefore(from))
                && (to == null || !Json.day(Json.str(p, "timestamp")).isAfter(to)));
    }

    /** A metric's value in a data point, in the given unit (null: as stored). */
    static double value(JsonObject point, String metric, String unit) {
        JsonObject metrics = Json.child(point, "metrics");
        if (!Json.has(metrics, metric)) return 0;
        JsonElement e = metrics.get(metric);
        double v = Json.num(metrics, metric);
        String from = e.isJsonObject() ? Json.str(e.getAsJsonObject(), "units") : null;
        return convert(v, from, unit);
    }

    static double convert(double value, String from, String to) {
        if (from == null || to == null || !UNIT_SIZE.containsKey(from) || !UNIT_SIZE.containsKey(to)
                || !from.substring(0, from.indexOf('_')).equals(to.substring(0, to.indexOf('_')))) {
            return value;
        }
        return value * UNIT_SIZE.get(from) / UNIT_SIZE.get(to);
    }

    static double sum(List<JsonObject> points, String metric, String unit) {
        return points.stream().mapToDouble(p -> value(p, metric, unit)).sum();
    }

    /** The user's connection to a tracker, made (not connected) on first use. */
    private JsonObject state(long user, String tracker) {
        JsonObject state = Json.first(store.list("tracker_states"), t -> Json.integer(t, "user") == user && Json.same(t, "tracker", tracker));
        if (state == null) {
            state = Json.obj("user", user, "tracker", tracker, "connected", false);
            store.list("tracker_states").add(state);
        }
        return state;
    }

    private JsonObject tracker(Call c) {
        return store.get("trackers", c.path("id"), "The tracker");
    }

    private JsonElement setState(long user, JsonObject tracker, String status) {
        JsonObject state = state(user, Json.str(tracker, "id"));
        state.addProperty("connected", true);
        state.addProperty("sync_status", status);
        if (!state.has("last_sync")) state.addProperty("last_sync", Json.now());
        return null;
    }

    /** The catalogue with the caller's state, each tracker listing the caller's widgets it feeds. */
    private JsonElement trackers(Call c) {
        List<JsonObject> widgets = Json.where(store.list("widgets"), w -> Json.integer(w, "user") == c.userId());
        return Json.obj("results", Json.objects(store.list("trackers")).stream().map(t -> {
            JsonObject state = state(c.userId(), Json.str(t, "id"));
            JsonObject out = Json.without(t, "dataformats");
            for (String key : List.of("connected", "sync_status", "last_sync")) {
                if (state.has(key)) out.add(key, state.get(key));
            }
            out.add("widgets", Json.of(widgets.stream().filter(w -> Json.contains(t, "dataformats", Json.str(w, "dataformat_id")))
                    .map(w -> Json.obj("id", Json.integer(w, "id"), "dataformat", Json.str(w, "dataformat_id"),
                            "name", Json.str(w, "goal_label", Json.str(w, "dataformat_id")), "isLinked", Json.bool(state, "connected")))
                    .toList()));
            return out;
        }).toList());
    }

    /** An authorisation page address for a web tracker; opening it connects the tracker. */
    private JsonElement authorise(Call c) {
        JsonObject tracker = tracker(c);
        JsonObject body = c.body();
        String code = UUID.randomUUID().toString();
        store.list("tracker_authorisations").add(Json.obj("code", code, "user", c.userId(), "tracker", Json.str(tracker, "id"),
                "success_url", Json.str(body, "success_url"), "error_url", Json.str(body, "error_url")));
        return Json.obj("auth_url", store.serverUrl + "/api/v1/trackers/authorise/" + code + "/");
    }

    private JsonElement authorised(Call c) {
        JsonObject pending = store.find("tracker_authorisations", "code", c.path("code"));
        if (pending == null) throw ApiError.notFound("The authorisation");
        store.list("tracker_authorisations").remove(pending);
        setState(Json.integer(pending, "user"), store.get("trackers", Json.str(pending, "tracker"), "The tracker"), "connected");
        String back = Json.str(pending, "success_url");
        c.status = 302;
        c.replyHeaders.set("Location", back + (back.contains("?") ? "&" : "?") + "id=" + Json.str(pending, "tracker"));
        return null;
    }

    /** Adds the uploaded points; one with an external id already held for this tracker replaces it. */
    private JsonElement upload(Call c) {
        String tracker = c.path("tracker");
        store.get("trackers", tracker, "The tracker");
        for (JsonObject item : Json.objects(c.bodyArray())) {
            ZonedDateTime time = Json.time(item, "timestamp");
            if (time == null || !Json.has(item, "dataformat") || Json.child(item, "metrics") == null) {
                throw ApiError.invalid("Each data point needs a timestamp, a data format and metrics.");
            }
            String external = Json.str(item, "external_id");
            if (external != null) {
                store.remove("datapoints", p -> Json.integer(p, "user") == c.userId() && Json.same(p, "tracker", tracker) && Json.same(p, "external_id", external));
            }
            store.add("datapoints", Json.obj("user", c.userId(), "tracker", tracker, "external_id", external,
                    "dataformat", Json.str(item, "dataformat"), "timestamp", Json.time(time), "timezone", time.getZone().getId(),
                    "metrics", item.get("metrics")));
        }
        JsonObject state = state(c.userId(), tracker);
        state.addProperty("last_sync", Json.now());
        if (MANUAL.equals(tracker)) DiscoverRoutes.award(store, c.user, Json.integer(store.data, "log_points") * c.bodyArray().size());
        return null;
    }

    private JsonObject ownPoint(Call c) {
        JsonObject point = store.find("datapoints", "id", c.path("id"));
        if (point == null || Json.integer(point, "user") != c.userId()) throw ApiError.notFound("The data point");
        return point;
    }

    private JsonElement edit(Call c) {
        JsonObject point = ownPoint(c);
        JsonObject body = c.body();
        for (String key : List.of("timestamp", "timezone", "dataformat", "tracker")) {
            if (Json.has(body, key)) point.add(key, body.get(key));
        }
        if (Json.child(body, "metrics") != null) point.add("metrics", body.get("metrics"));
        if (Json.time(point, "timestamp") == null) throw ApiError.invalid("The data point needs a timestamp.");
        return null;
    }
}
