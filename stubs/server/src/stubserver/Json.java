/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): JSON and date helpers
 * shared by the route handlers. Values travel in the app's wire shapes: JSON names as its models'
 * @SerializedName values, times as yyyy-MM-dd'T'HH:mm:ssZ (offset without a colon), days as ISO
 * dates.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private Json() {
    }

    /** An object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) o.add((String) pairs[i], of(pairs[i + 1]));
        }
        return o;
    }

    static JsonElement of(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement e) return e;
        if (value instanceof Number n) return new JsonPrimitive(n);
        if (value instanceof Boolean b) return new JsonPrimitive(b);
        if (value instanceof ZonedDateTime t) return new JsonPrimitive(time(t));
        if (value instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            c.forEach(v -> a.add(of(v)));
            return a;
        }
        return new JsonPrimitive(value.toString());
    }

    /** A deep copy without the given keys (the server's own bookkeeping). */
    static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String key : keys) copy.remove(key);
        return copy;
    }

    static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** The objects of an array, as a list. */
    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    static List<JsonObject> where(JsonArray array, Predicate<JsonObject> test) {
        return objects(array).stream().filter(test).toList();
    }

    /** One page (from 1) of a list. */
    static <T> List<T> page(List<T> items, int page, int size) {
        int from = Math.min(items.size(), (page - 1) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }

    /** Whether a JSON array (or a key's array) holds a string; a missing array holds nothing. */
    static boolean contains(JsonObject o, String key, String value) {
        return has(o, key) && o.get(key).isJsonArray() && value != null && o.getAsJsonArray(key).contains(new JsonPrimitive(value));
    }

    static JsonObject first(JsonArray array, Predicate<JsonObject> test) {
        return where(array, test).stream().findFirst().orElse(null);
    }

    static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    static String str(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString() : null;
    }

    static String str(JsonObject o, String key, String fallback) {
        return has(o, key) ? o.get(key).getAsString() : fallback;
    }

    static double num(JsonObject o, String key) {
        if (!has(o, key)) return 0;
        JsonElement e = o.get(key);
        if (e.isJsonObject()) return num(e.getAsJsonObject(), "value");
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** A number as people write it: 62, 62.5. */
    static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static long integer(JsonObject o, String key) {
        return Math.round(num(o, key));
    }

    static boolean bool(JsonObject o, String key) {
        return has(o, key) && o.get(key).getAsBoolean();
    }

    static JsonObject child(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static boolean same(JsonObject o, String key, Object value) {
        return value != null && has(o, key) && o.get(key).getAsString().equals(value.toString());
    }

    /** Orders records by a time (or, with ISO dates, a day) field, oldest first. */
    static Comparator<JsonObject> byTime(String key) {
        return Comparator.comparing((JsonObject o) -> instant(str(o, key)));
    }

    private static Instant instant(String text) {
        if (text == null) return Instant.MIN;
        return text.length() == 10 ? LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant() : time(text).toInstant();
    }

    static String time(ZonedDateTime t) {
        return t.format(TIME);
    }

    static String now() {
        return time(ZonedDateTime.now().withNano(0));
    }

    /** A time in the app's format; like the app, a time without offset is taken as local time. */
    static ZonedDateTime time(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            return ZonedDateTime.parse(text, TIME);
        } catch (RuntimeException e) {
            try {
                return ZonedDateTime.parse(text);
            } catch (RuntimeException e2) {
                return LocalDateTime.parse(text).atZone(ZoneId.systemDefault());
            }
        }
    }

    static ZonedDateTime time(JsonObject o, String key) {
        return time(str(o, key));
    }

    /** The calendar day of a time or date text, as the user saw it (in the time's own offset). */
    static LocalDate day(String text) {
        if (text == null || text.isEmpty()) return null;
        return text.length() == 10 ? LocalDate.parse(text) : time(text).toLocalDate();
    }

    /** Today on this machine, which the app shares with the server. */
    static LocalDate today() {
        return LocalDate.now();
    }
}
