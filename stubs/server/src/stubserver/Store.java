/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): the data it holds, all
 * in memory. It starts from a JSON file (stubs/server/data.json, or one that a run or test names)
 * whose top-level lists hold the records in the app's wire shapes; what the app writes changes
 * them. In the file, ${SERVER} stands for this server's address (no trailing slash) and ${DAY},
 * ${DAY-3}, ${DAY+10} for today's date moved by that many days, so that starting data stays current.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    private static final Pattern DAY = Pattern.compile("\\$\\{DAY([+-]\\d+)?}");
    final JsonObject data;
    /** Uploaded files by name, served back at media/{name}. */
    final Map<String, byte[]> media = new HashMap<>();

    final String serverUrl;

    Store(String text, String serverUrl) {
        this.serverUrl = serverUrl;
        text = text.replace("${SERVER}", serverUrl);
        Matcher m = DAY.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            long shift = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
            m.appendReplacement(out, Json.today().plusDays(shift).toString());
        }
        m.appendTail(out);
        data = JsonParser.parseString(out.toString()).getAsJsonObject();
    }

    /** How many items a page of a list holds (data.json "page_size", 20 when absent). */
    int pageSize() {
        return data.has("page_size") ? data.get("page_size").getAsInt() : 20;
    }

    /** Keeps an uploaded file and gives the address that serves it. */
    String saveMedia(Call.Part part) {
        String name = UUID.randomUUID() + (part.filename() != null && part.filename().contains(".")
                ? part.filename().substring(part.filename().lastIndexOf('.')) : "");
        media.put(name, part.bytes());
        return serverUrl + "/media/" + name;
    }

    /** A top-level list, made empty on first use when the file has none. */
    JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** A top-level object, such as the server config or a catalogue. */
    JsonObject section(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    JsonObject find(String list, String key, Object value) {
        return Json.first(list(list), o -> Json.same(o, key, value));
    }

    /** The record of that id, or a 404 naming what was asked for. */
    JsonObject get(String list, Object id, String what) {
        JsonObject o = find(list, "id", id);
        if (o == null) throw ApiError.notFound(what);
        return o;
    }

    long nextId(String list) {
        long max = 0;
        for (JsonObject o : Json.objects(list(list))) {
            String id = Json.str(o, "id");
            if (id != null && id.matches("\\d+")) max = Math.max(max, Long.parseLong(id));
        }
        return max + 1;
    }

    /** Adds a record, giving it the next numeric id when it has none. */
    JsonObject add(String list, JsonObject item) {
        if (!item.has("id")) item.addProperty("id", nextId(list));
        list(list).add(item);
        return item;
    }

    /** Removes the matching records and tells whether there were any. */
    boolean remove(String list, Predicate<JsonObject> test) {
        JsonArray array = list(list);
        boolean removed = false;
        for (int i = array.size() - 1; i >= 0; i--) {
            if (test.test(array.get(i).getAsJsonObject())) {
                array.remove(i);
                removed = true;
            }
        }
        return removed;
    }
}
