/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): the server config and
 * the reference data that the app loads at start (api2/UserDataApi): data formats, units, metrics
 * per unit system, icons of four kinds and the points metadata. The reference lists carry a
 * Last-Modified time (the server's start) and answer 304 to an If-Modified-Since that is not older.
 *
 * The config route serves the app's ConfigModel (com/lorriro/remoteconfig/lorriro) from data.json's
 * "config", with the "organisation_configs" entry of the organisation asked for laid over it:
 * GET api/v1/config/ and GET api/v1/config/{organisation_id}/.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class ReferenceRoutes {
    private final Store store;
    private final ZonedDateTime modified = ZonedDateTime.now(ZoneOffset.UTC).withNano(0);

    ReferenceRoutes(StubServer s) {
        store = s.store;
        s.open("GET", "api/v1/config/", c -> config(null));
        s.open("GET", "api/v1/config/{organisation_id}/", c -> config(c.path("organisation_id")));
        s.get("api/v1/data/dataformats/", c -> reference(c, store.data.get("dataformats")));
        s.get("api/v1/data/units/", c -> reference(c, store.data.get("units")));
        s.get("api/v1/data/metrics/{unitSystem}/", c -> reference(c, store.section("metrics").has(c.path("unitSystem"))
                ? store.section("metrics").get(c.path("unitSystem")) : store.section("metrics").get("metric")));
        s.get("api/v1/icons/", c -> reference(c, store.section("icons").get("global")));
        for (String kind : new String[] {"dataformats", "trackers", "metrics"}) {
            s.get("api/v1/icons/" + kind + "/", c -> reference(c, store.section("icons").get(kind)));
        }
        s.get("api/v1/points/meta/", c -> store.section("points_meta"));
    }

    private JsonElement config(String organisationId) {
        JsonObject config = store.section("config").deepCopy();
        JsonObject own = Json.child(store.section("organisation_configs"), organisationId == null ? "" : organisationId);
        if (own != null) merge(config, own);
        return config;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonObject inner = Json.child(into, e.getKey());
            if (inner != null && e.getValue().isJsonObject()) merge(inner, e.getValue().getAsJsonObject());
            else into.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    /** A reference list as {results: [...]}, or 304 when the app's copy is as new. */
    private JsonElement reference(Call c, JsonElement results) {
        c.replyHeaders.set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(modified));
        String since = c.headers.getFirst("If-Modified-Since");
        try {
            if (since != null && !ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).isBefore(modified)) {
                c.status = 304;
                return null;
            }
        } catch (RuntimeException unreadable) {
            // an If-Modified-Since that is no HTTP date asks for the whole list
        }
        return Json.obj("results", results);
    }
}
