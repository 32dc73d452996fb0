/*
 * The stand-in for the app's backend (stubs/server): a small HTTP server on this machine (loopback
 * only) that answers the routes the app's Retrofit interfaces (src/main/java/api2) call, at their
 * paths, methods, query names and JSON names, computing each answer from the data it holds (see
 * Store) and checking the bearer token where the app sends one (see Auth). Errors come in the app's
 * RestError shape (see ApiError). One class per area of the app registers its routes below.
 *
 * Tests start it in-process: StubServer.start(0, null) picks a free port and reads
 * stubs/server/data.json (or the file that the system property stubserver.data names); url() is the
 * base URL to point the app at, stop() ends it. Main runs it by itself.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class StubServer {
    /** Answers one route: a JSON answer, or null for an empty one. */
    interface Handler {
        JsonElement handle(Call call) throws IOException;
    }

    private record Route(String method, String[] parts, boolean open, Handler handler) {
        int literals() {
            int n = 0;
            for (String p : parts) if (!p.startsWith("{")) n++;
            return n;
        }
    }

    static final String DEFAULT_DATA = "stubs/server/data.json";
    private final HttpServer http;
    private final String url;
    final Store store;
    final Auth auth;
    private final List<Route> routes = new ArrayList<>();
    private final java.util.Map<String, com.sun.net.httpserver.Headers> lastHeaders = new java.util.HashMap<>();
    private final boolean verbose = Boolean.getBoolean("stubserver.verbose");

    private StubServer(HttpServer http, String dataText) {
        this.http = http;
        url = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
        store = new Store(dataText, url);
        auth = new Auth(store.data.has("token_lifetime_seconds") ? store.data.get("token_lifetime_seconds").getAsLong() : 3600);
        new AuthRoutes(this);
        new ProfileRoutes(this);
        new ReferenceRoutes(this);
        new SocialRoutes(this);
        new TrackerRoutes(this);
        new ProgressRoutes(this);
        ChallengeRoutes challenges = new ChallengeRoutes(this);
        new WallRoutes(this);
        new EnterpriseRoutes(this);
        new PostRoutes(this);
        PlanRoutes plans = new PlanRoutes(this);
        new DiscoverRoutes(this);
        new TimelineRoutes(this, challenges, plans);
        http.createContext("/", this::dispatch);
    }

    /**
     * Starts a server on the given port of this machine (0: a free one) with the data of the given
     * JSON file (null: the system property stubserver.data, else stubs/server/data.json).
     */
    public static StubServer start(int port, String dataFile) throws IOException {
        if (dataFile == null) dataFile = System.getProperty("stubserver.data", DEFAULT_DATA);
        String text = Files.readString(Path.of(dataFile));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, text);
        http.start();
        return server;
    }

    /** The base URL, with a trailing slash, such as http://127.0.0.1:8080/. */
    public String url() {
        return url + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The request headers of the last call to [path] (as "/api/v1/..."), or null when none came. */
    public synchronized com.sun.net.httpserver.Headers lastHeaders(String path) {
        return lastHeaders.get(path);
    }

    /** Lets every access token issued so far expire, so that the app's next call must refresh. */
    public synchronized void expireAccessTokens() {
        auth.expireAll();
    }

    void get(String path, Handler h) {
        routes.add(new Route("GET", split(path), false, h));
    }

    void post(String path, Handler h) {
        routes.add(new Route("POST", split(path), false, h));
    }

    void put(String path, Handler h) {
        routes.add(new Route("PUT", split(path), false, h));
    }

    void delete(String path, Handler h) {
        routes.add(new Route("DELETE", split(path), false, h));
    }

    /** A route that the app calls without a bearer token. */
    void open(String method, String path, Handler h) {
        routes.add(new Route(method, split(path), true, h));
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    /** The route whose fixed segments match, preferring the one with most fixed segments. */
    private Route match(Call call, String[] parts) {
        Route best = null;
        for (Route r : routes) {
            if (!r.method.equals(call.method) || r.parts.length != parts.length) continue;
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                ok = r.parts[i].startsWith("{") || r.parts[i].equals(parts[i]);
            }
            if (ok && (best == null || r.literals() > best.literals())) best = r;
        }
        if (best != null) {
            for (int i = 0; i < parts.length; i++) {
                if (best.parts[i].startsWith("{")) call.path.put(best.parts[i].replaceAll("[{}]", ""), parts[i]);
            }
        }
        return best;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] body = ex.getRequestBody().readAllBytes();
            Call call = new Call(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestHeaders(), ex.getRequestURI().getRawQuery(), body, store);
            JsonElement answer;
            synchronized (this) {
                lastHeaders.put(ex.getRequestURI().getPath(), ex.getRequestHeaders());
                try {
                    Route route = match(call, split(ex.getRequestURI().getPath()));
                    if (route == null) throw ApiError.notFound("The route " + call.method + " " + ex.getRequestURI().getPath());
                    if (!route.open) call.user = signedIn(call);
                    answer = route.handler.handle(call);
                } catch (ApiError e) {
                    call.status = e.status;
                    answer = e.body;
                } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                    call.status = 400;
                    answer = ApiError.invalid("Invalid request: " + e.getMessage()).body;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    call.status = 500;
                    answer = ApiError.general(500, "Server error: " + e, null).body;
                }
            }
            if (verbose) System.err.println("stubserver: " + call.method + " " + ex.getRequestURI() + " -> " + call.status);
            byte[] out = call.raw != null ? call.raw : answer == null ? null : Json.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().putAll(call.replyHeaders);
            if (out == null || call.status == 304) {
                ex.sendResponseHeaders(call.status == 200 ? 204 : call.status, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", call.raw != null ? call.rawType : "application/json; charset=utf-8");
            ex.sendResponseHeaders(call.status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    /** The profile of the user whose live access token the call carries as "Bearer <token>". */
    private JsonObject signedIn(Call call) {
        String header = call.headers.getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
        Long id = auth.user(token);
        JsonObject user = id == null ? null : store.find("users", "id", id);
        if (user == null) throw ApiError.unauthorized();
        return user;
    }
}
