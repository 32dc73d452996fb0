/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): the walls of the first
 * generation of challenges, from api2/SocialApi. A challenge's wall ("challenge"/{competition id})
 * and a team's wall ("challenge-team"/{team id}): posts newest first a page at a time, comments,
 * likes, and deleting one's own posts and comments. Only participants post, and only a team's
 * members use its wall. Counts of likes and comments come from what is stored.
 *
 * Kept in "wall_posts": {id, wall_type, wall_id, user, message, date_created, parent (a comment's
 * post)} and "wall_likes": {post, user}.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;

final class WallRoutes {
    private final Store store;

    WallRoutes(StubServer s) {
        store = s.store;
        s.get("api/v1/social/posts/{type}/{id}/", this::wall);
        s.post("api/v1/social/posts/{type}/{id}/", this::createPost);
        s.delete("api/v1/social/posts/{id}/", c -> deleteOwn(c, false));
        s.post("api/v1/social/likes/post/{id}/", c -> {
            post(c.path("id"), false);
            if (!liked(c.path("id"), c.userId())) store.list("wall_likes").add(Json.obj("post", c.path("id"), "user", c.userId()));
            return null;
        });
        s.delete("api/v1/social/likes/post/{id}/", c -> {
            if (!store.remove("wall_likes", l -> Json.same(l, "post", c.path("id")) && Json.integer(l, "user") == c.userId())) {
                throw ApiError.notFound("Your like");
            }
            return null;
        });
        s.get("api/v1/social/comments/post/{id}/", c -> {
            JsonObject post = post(c.path("id"), false);
            return Json.obj("results", Json.where(store.list("wall_posts"), p -> Json.same(p, "parent", Json.str(post, "id")))
                    .stream().sorted(Json.byTime("date_created")).map(p -> view(c.userId(), p)).toList());
        });
        s.post("api/v1/social/comments/post/{id}/", c -> {
            JsonObject post = post(c.path("id"), false);
            return view(c.userId(), add(c, Json.str(post, "wall_type"), Json.str(post, "wall_id"), Json.str(post, "id")));
        });
        s.delete("api/v1/social/comments/{id}/", c -> deleteOwn(c, true));
    }

    private JsonObject post(String id, boolean comment) {
        JsonObject post = store.find("wall_posts", "id", id);
        if (post == null || Json.has(post, "parent") != comment) throw ApiError.notFound(comment ? "The comment" : "The post");
        return post;
    }

    private boolean liked(String post, long user) {
        return Json.first(store.list("wall_likes"), l -> Json.same(l, "post", post) && Json.integer(l, "user") == user) != null;
    }

    /** The competition whose wall this is; for a team wall, the caller must be in the team. */
    private JsonObject competition(String type, String id, long user) {
        if ("challenge".equals(type)) return store.get("competitions", id, "The challenge");
        if (!"challenge-team".equals(type)) throw ApiError.notFound("The wall");
        JsonObject competition = Json.first(store.list("competitions"), comp -> Json.first(comp.getAsJsonArray("teams"), t -> Json.same(t, "id", id)) != null);
        if (competition == null) throw ApiError.notFound("The team");
        if (Json.first(store.list("participations"), p -> Json.integer(p, "user") == user && Json.same(p, "team", id)) == null) {
            throw ApiError.general(403, "Only the team's members can use its wall.", null);
        }
        return competition;
    }

    private JsonElement wall(Call c) {
        competition(c.path("type"), c.path("id"), c.userId());
        List<JsonObject> posts = Json.where(store.list("wall_posts"), p -> !Json.has(p, "parent")
                && Json.same(p, "wall_type", c.path("type")) && Json.same(p, "wall_id", c.path("id")))
                .stream().sorted(Json.byTime("date_created").reversed()).toList();
        int page = c.page("page");
        return Json.obj("next", page * store.pageSize() < posts.size() ? c.link("page", page + 1) : null,
                "results", Json.page(posts, page, store.pageSize()).stream().map(p -> view(c.userId(), p)).toList());
    }

    private JsonElement createPost(Call c) {
        return view(c.userId(), add(c, c.path("type"), c.path("id"), null));
    }

    /** A new post or comment by a participant of the wall's challenge. */
    private JsonObject add(Call c, String type, String wallId, String parent) {
        JsonObject competition = competition(type, wallId, c.userId());
        String message = Json.str(c.body(), "message");
        if (message == null || message.isBlank()) throw ApiError.invalid("Write something first.");
        if (Json.first(store.list("participations"), p -> Json.integer(p, "user") == c.userId() && Json.same(p, "competition", Json.str(competition, "id"))) == null) {
            throw ApiError.general(403, "Join the challenge to post on its wall.", null);
        }
        return store.add("wall_posts", Json.obj("wall_type", type, "wall_id", wallId, "user", c.userId(),
                "message", message.trim(), "date_created", Json.now(), "parent", parent));
    }

    private JsonElement deleteOwn(Call c, boolean comment) {
        return deleteOwn(c, post(c.path("id"), comment), "wall_posts", "wall_likes");
    }

    /** Deletes the caller's own post (or comment) with its replies and likes; shared by both generations of walls. */
    static JsonElement deleteOwn(Call c, JsonObject post, String posts, String likes) {
        if (Json.integer(post, "user") != c.userId()) throw ApiError.general(403, "You can delete only what you wrote.", null);
        String id = Json.str(post, "id");
        c.store.remove(posts, p -> p == post || Json.same(p, "parent", id));
        c.store.remove(likes, l -> Json.same(l, "post", id));
        return null;
    }

    /** The app's calleno Post: author, label, and the counts of comments and likes. */
    private JsonObject view(long viewer, JsonObject post) {
        JsonObject author = SocialRoutes.user(store, Json.integer(post, "user"));
        String id = Json.str(post, "id");
        List<JsonObject> likes = Json.where(store.list("wall_likes"), l -> Json.same(l, "post", id));
        JsonObject team = teamOf(post);
        JsonObject image = Json.child(author, "image");
        return Json.obj("id", id, "message", Json.str(post, "message"),
                "user", Json.obj("id", Json.str(author, "id"), "username", Json.str(author, "username"), "display_name", Json.str(author, "display_name"),
                        "image", image == null ? null : Json.obj("100x100", Json.str(image, "100x100"), "large", Json.str(image, "300x300"))),
                "attachments", post.has("attachments") ? post.get("attachments") : Json.of(List.of()),
                "comments", Json.obj("total_count", Json.where(store.list("wall_posts"), p -> Json.same(p, "parent", id)).size()),
                "user_label", team == null ? "" : Json.str(team, "display_name"),
                "date_created", Json.str(post, "date_created"),
                "likes", Json.obj("total_count", likes.size(), "has_liked", liked(id, viewer),
                        "users", likes.stream().map(l -> SocialRoutes.publicUser(store, viewer, SocialRoutes.user(store, Json.integer(l, "user")))).toList()));
    }

    /** The author's team in the wall's challenge, if any. */
    private JsonObject teamOf(JsonObject post) {
        long author = Json.integer(post, "user");
        for (JsonObject p : Json.where(store.list("participations"), p -> Json.integer(p, "user") == author && Json.has(p, "team"))) {
            JsonObject competition = store.find("competitions", "id", Json.str(p, "competition"));
            JsonObject team = competition == null ? null : Json.first(competition.getAsJsonArray("teams"), t -> Json.same(t, "id", Json.str(p, "team")));
            boolean onWall = "challenge-team".equals(Json.str(post, "wall_type")) ? Json.same(post, "wall_id", Json.str(p, "team"))
                    : Json.same(post, "wall_id", Json.str(p, "competition"));
            if (team != null && onWall) return team;
        }
        return null;
    }
}
