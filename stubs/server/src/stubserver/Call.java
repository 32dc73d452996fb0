/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): one request as a
 * route handler sees it (path parameters, query, JSON or multipart body, the signed-in user) and
 * what it answers beside the JSON that the handler returns (status, headers, raw bytes).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {
    record Part(String name, String filename, String contentType, byte[] bytes) {
    }

    private static final Pattern DISPOSITION = Pattern.compile("(name|filename)=\"([^\"]*)\"");

    final String method;
    /** The request's path, as sent. */
    final String requestPath;
    final Headers headers;
    final Store store;
    final Map<String, String> path = new HashMap<>();
    private final Map<String, List<String>> query = new HashMap<>();
    private final byte[] body;
    /** The signed-in user's profile record, set for the routes that need a bearer token. */
    JsonObject user;
    int status = 200;
    final Headers replyHeaders = new Headers();
    /** Bytes to answer instead of JSON (media), with their type. */
    byte[] raw;
    String rawType;

    Call(String method, String requestPath, Headers headers, String rawQuery, byte[] body, Store store) {
        this.method = method;
        this.requestPath = requestPath;
        this.headers = headers;
        this.body = body;
        this.store = store;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                String[] kv = pair.split("=", 2);
                query.computeIfAbsent(decode(kv[0]), k -> new ArrayList<>()).add(kv.length > 1 ? decode(kv[1]) : "");
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String path(String name) {
        return path.get(name);
    }

    /** The first value of a query parameter, or null. */
    String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    List<String> queries(String name) {
        return query.getOrDefault(name, List.of());
    }

    /** A page number from the query (the first page when absent). */
    int page(String name) {
        String value = query(name);
        return value == null || value.isEmpty() ? 1 : Math.max(1, Integer.parseInt(value));
    }

    /** The address of this request with one query parameter set to another value (a next page's link). */
    String link(String name, Object value) {
        StringBuilder url = new StringBuilder(store.serverUrl).append(requestPath);
        char sep = '?';
        for (Map.Entry<String, List<String>> e : query.entrySet()) {
            if (e.getKey().equals(name)) continue;
            for (String v : e.getValue()) {
                url.append(sep).append(encode(e.getKey())).append('=').append(encode(v));
                sep = '&';
            }
        }
        return url.append(sep).append(encode(name)).append('=').append(encode(value.toString())).toString();
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    long userId() {
        return Json.integer(user, "id");
    }

    JsonElement json() {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
    }

    JsonObject body() {
        JsonElement e = json();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    JsonArray bodyArray() {
        JsonElement e = json();
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The parts of a multipart/form-data body. */
    List<Part> parts() {
        String type = headers.getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw ApiError.invalid("A multipart body is expected.");
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headStart = start + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Map<String, String> names = new HashMap<>();
            Matcher m = DISPOSITION.matcher(head);
            while (m.find()) names.put(m.group(1), m.group(2));
            String contentType = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) contentType = line.substring(13).trim();
            }
            byte[] bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.add(new Part(names.get("name"), names.get("filename"), contentType, bytes));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
