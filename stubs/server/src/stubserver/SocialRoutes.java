/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): other users and follow
 * relations, from api2/UserApi. User search, a user's public view with the follow flags seen from
 * the caller, relation lists by state, and follow (a pending request), confirm, reject (also of a
 * follower), unfollow.
 * The public view of a user (user.User) is shared with the other areas.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;

final class SocialRoutes {
    private final Store store;

    SocialRoutes(StubServer s) {
        store = s.store;
        s.get("api/v1/users/", this::search);
        s.get("api/v1/users/{username}/", c -> publicUser(store, c.userId(), userByName(c.path("username"))));
        s.get("api/v1/users/me/relations/", this::relationList);
        s.post("api/v1/users/{id}/relations/follow/", this::follow);
        s.post("api/v1/users/{id}/relations/confirm/", c -> {
            pending(c).addProperty("state", "confirmed");
            return null;
        });
        // Rejecting a request, or removing a follower (the profile's "block"): the relation from
        // the user in the path to the caller ends, pending or confirmed.
        s.post("api/v1/users/{id}/relations/reject/", c -> {
            long origin = Long.parseLong(c.path("id"));
            if (!store.remove("relations", r -> Json.integer(r, "origin") == origin && Json.integer(r, "target") == c.userId())) {
                throw ApiError.notFound("The follow request");
            }
            return null;
        });
        s.post("api/v1/users/{id}/relations/unfollow/", c -> {
            long target = Long.parseLong(c.path("id"));
            if (!store.remove("relations", r -> Json.integer(r, "origin") == c.userId() && Json.integer(r, "target") == target)) {
                throw ApiError.notFound("The relation");
            }
            return null;
        });
    }

    /** The relations from origin to target (either may be null: any) in a state (null: any). */
    static List<JsonObject> relations(Store store, Long origin, Long target, String state) {
        return Json.where(store.list("relations"), r -> (origin == null || Json.integer(r, "origin") == origin)
                && (target == null || Json.integer(r, "target") == target) && (state == null || Json.same(r, "state", state)));
    }

    private static String state(Store store, long origin, long target) {
        List<JsonObject> found = relations(store, origin, target, null);
        return found.isEmpty() ? "" : Json.str(found.get(0), "state");
    }

    /** A user as another sees them (user.User), with the follow flags from the viewer's side. */
    static JsonObject publicUser(Store store, long viewer, JsonObject user) {
        long id = Json.integer(user, "id");
        String mine = state(store, viewer, id);
        String theirs = state(store, id, viewer);
        return Json.obj("id", id, "username", Json.str(user, "username"), "display_name", Json.str(user, "display_name"),
                "profile_picture_url", Json.str(user, "profile_picture_url"), "image", Json.child(user, "image"),
                "location", Json.str(user, "location"), "is_hidden", Json.bool(user, "is_hidden"),
                "organisation", ProfileRoutes.organisation(store, user),
                "following", mine.equals("confirmed"), "following_pending", mine.equals("pending"),
                "follower", theirs.equals("confirmed"), "follower_pending", theirs.equals("pending"));
    }

    static JsonObject user(Store store, Object id) {
        return store.get("users", id, "The user");
    }

    private JsonObject userByName(String username) {
        JsonObject user = store.find("users", "username", username);
        if (user == null) throw ApiError.notFound("The user");
        return user;
    }

    /** Users other than the caller, not hidden, whose names hold the search text. */
    private JsonElement search(Call c) {
        String text = c.query("search") == null ? "" : c.query("search").toLowerCase();
        List<JsonObject> found = Json.where(store.list("users"), u -> Json.integer(u, "id") != c.userId() && !Json.bool(u, "is_hidden")
                && (Json.str(u, "username", "") + " " + Json.str(u, "display_name", "") + " " + Json.str(u, "first_name", "")
                + " " + Json.str(u, "last_name", "")).toLowerCase().contains(text));
        return Json.obj("results", found.stream().map(u -> publicUser(store, c.userId(), u)).toList());
    }

    /** Relations in the asked states, by origin or target, a page (page or pageNum) at a time. */
    private JsonElement relationList(Call c) {
        List<String> states = c.queries("state");
        Long origin = c.query("origin") == null ? null : Long.valueOf(c.query("origin"));
        Long target = c.query("target") == null ? null : Long.valueOf(c.query("target"));
        List<JsonObject> found = relations(store, origin, target, null).stream()
                .filter(r -> states.isEmpty() || states.contains(Json.str(r, "state"))).toList();
        int page = c.page(c.query("pageNum") != null ? "pageNum" : "page");
        List<JsonObject> shown = Json.page(found, page, store.pageSize());
        return Json.obj("count", found.size(),
                "next", page * store.pageSize() < found.size() ? c.link("page", page + 1) : null,
                "results", shown.stream().map(r -> Json.obj(
                        "origin", publicUser(store, c.userId(), user(store, Json.integer(r, "origin"))),
                        "target", publicUser(store, c.userId(), user(store, Json.integer(r, "target"))),
                        "state", Json.str(r, "state"))).toList());
    }

    private JsonElement follow(Call c) {
        JsonObject target = user(store, c.path("id"));
        long id = Json.integer(target, "id");
        if (id == c.userId()) throw ApiError.invalid("You can't follow yourself.");
        if (Json.bool(target, "is_hidden")) throw ApiError.general(403, "This user can't be followed.", null);
        if (relations(store, c.userId(), id, null).isEmpty()) {
            store.list("relations").add(Json.obj("origin", c.userId(), "target", id, "state", "pending"));
        }
        return null;
    }

    /** The pending request from the user in the path to the caller. */
    private JsonObject pending(Call c) {
        List<JsonObject> found = relations(store, Long.parseLong(c.path("id")), c.userId(), "pending");
        if (found.isEmpty()) throw ApiError.notFound("The follow request");
        return found.get(0);
    }
}
