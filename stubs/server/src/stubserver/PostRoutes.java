/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): the walls of the
 * second generation of challenges, the post half of api2/ChallengePostApi. A challenge's posts
 * (those meant for a team show only to its members), replies, likes with the list of likers,
 * reports, deleting one's own posts, and image uploads for attachments. Counts of likes and
 * replies come from what is stored; only participants post, where the challenge allows posts.
 *
 * Kept in "posts": {id, challenge, parent (a reply's post), user, content, visibility,
 * date_created, attachments}, "post_likes": {post, user} and "post_reports": {post, user, reason}.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.List;
import javax.imageio.ImageIO;

final class PostRoutes {
    private final Store store;

    PostRoutes(StubServer s) {
        store = s.store;
        s.get("/api/v2/challenges/{challenge_id}/posts", c -> {
            JsonObject ch = store.get("challenges", c.path("challenge_id"), "The challenge");
            return EnterpriseRoutes.paged(c, Json.where(store.list("posts"), p -> !Json.has(p, "parent") && Json.same(p, "challenge", Json.str(ch, "id"))
                    && visible(c.userId(), p)).stream().sorted(Json.byTime("date_created").reversed()).map(p -> view(c.userId(), p)).toList());
        });
        s.post("/api/v2/challenges/{challenge_id}/posts", c -> add(c, store.get("challenges", c.path("challenge_id"), "The challenge"), null));
        s.get("/api/v2/posts/{post_id}/posts", c -> {
            JsonObject post = post(c);
            return EnterpriseRoutes.paged(c, Json.where(store.list("posts"), p -> Json.same(p, "parent", Json.str(post, "id")))
                    .stream().sorted(Json.byTime("date_created")).map(p -> view(c.userId(), p)).toList());
        });
        s.post("/api/v2/posts/{post_id}/posts", c -> {
            JsonObject post = post(c);
            return add(c, store.get("challenges", Json.str(post, "challenge"), "The challenge"), Json.str(post, "id"));
        });
        s.delete("/api/v2/posts/{post_id}", c -> WallRoutes.deleteOwn(c, post(c), "posts", "post_likes"));
        s.get("/api/v2/posts/{post_id}/likes", c -> EnterpriseRoutes.paged(c, likes(Json.str(post(c), "id")).stream()
                .map(l -> EnterpriseRoutes.enterpriseUser(SocialRoutes.user(store, Json.integer(l, "user")))).toList()));
        s.post("/api/v2/posts/{post_id}/likes", c -> {
            String id = Json.str(post(c), "id");
            if (!liked(id, c.userId())) store.list("post_likes").add(Json.obj("post", id, "user", c.userId()));
            return null;
        });
        s.delete("/api/v2/posts/{post_id}/likes", c -> {
            String id = Json.str(post(c), "id");
            if (!store.remove("post_likes", l -> Json.same(l, "post", id) && Json.integer(l, "user") == c.userId())) throw ApiError.notFound("Your like");
            return null;
        });
        s.post("/api/v2/posts/{post_id}/reports", c -> {
            String reason = Json.str(c.body(), "reason");
            if (reason == null || reason.isBlank()) throw ApiError.invalid("Say why you report this post.");
            store.list("post_reports").add(Json.obj("post", Json.str(post(c), "id"), "user", c.userId(), "reason", reason));
            return null;
        });
        s.post("/api/v2/files", this::upload);
    }

    /** The post in the path, if the caller may see it. */
    private JsonObject post(Call c) {
        JsonObject post = store.find("posts", "id", c.path("post_id"));
        if (post == null || !visible(c.userId(), post)) throw ApiError.notFound("The post");
        return post;
    }

    private JsonObject participant(long user, String challenge) {
        return Json.first(store.list("participants"), p -> Json.integer(p, "user") == user && Json.same(p, "challenge", challenge));
    }

    /** Posts for everyone show to all; team posts (and their replies) only to the author's team. */
    private boolean visible(long viewer, JsonObject post) {
        JsonObject top = Json.has(post, "parent") ? store.find("posts", "id", Json.str(post, "parent")) : post;
        if (top == null || !"team".equals(Json.str(top, "visibility"))) return top != null;
        JsonObject author = participant(Json.integer(top, "user"), Json.str(top, "challenge"));
        JsonObject mine = participant(viewer, Json.str(top, "challenge"));
        return author != null && mine != null && Json.has(author, "team_id") && Json.integer(author, "team_id") == Json.integer(mine, "team_id");
    }

    private List<JsonObject> likes(String post) {
        return Json.where(store.list("post_likes"), l -> Json.same(l, "post", post));
    }

    private boolean liked(String post, long user) {
        return likes(post).stream().anyMatch(l -> Json.integer(l, "user") == user);
    }

    /** A new post or reply; answered, as the app reads it, as a list holding that post. */
    private JsonElement add(Call c, JsonObject challenge, String parent) {
        JsonObject body = c.body();
        JsonObject mine = participant(c.userId(), Json.str(challenge, "id"));
        if (mine == null) throw ApiError.general(403, "Join the challenge to post on its wall.", null);
        JsonObject meta = Json.child(challenge, "meta");
        if (meta != null && !Json.bool(meta, "allow_wall_posts")) throw ApiError.general(403, "This challenge has no wall.", null);
        String content = Json.str(body, "content");
        boolean attached = body.has("attachments") && body.getAsJsonArray("attachments").size() > 0;
        if ((content == null || content.isBlank()) && !attached) throw ApiError.invalid("Write something or attach a picture first.");
        String visibility = Json.str(body, "visibility", "everyone");
        if (!List.of("everyone", "team").contains(visibility)) throw ApiError.invalid("\"" + visibility + "\" is not a valid visibility.");
        if (visibility.equals("team") && !Json.has(mine, "team_id")) throw ApiError.invalid("Join a team to post to it.");
        JsonObject post = store.add("posts", Json.obj("challenge", Json.str(challenge, "id"), "parent", parent, "user", c.userId(),
                "content", content == null ? "" : content, "visibility", parent == null ? visibility : null,
                "date_created", EnterpriseRoutes.isoTime(ZonedDateTime.now().withNano(0)), "attachments", body.get("attachments")));
        return Json.obj("items", List.of(view(c.userId(), post)), "paging", Json.obj("has_more", false, "page", 1));
    }

    /** The app's enterprise Post, with its counts and whether the viewer liked it. */
    private JsonObject view(long viewer, JsonObject post) {
        String id = Json.str(post, "id");
        JsonObject top = Json.has(post, "parent") ? store.find("posts", "id", Json.str(post, "parent")) : post;
        return Json.obj("id", id, "content", Json.str(post, "content", ""), "date_created", Json.str(post, "date_created"),
                "user", EnterpriseRoutes.enterpriseUser(SocialRoutes.user(store, Json.integer(post, "user"))),
                "visibility", Json.str(top, "visibility", "everyone"), "likes_count", likes(id).size(), "liked", liked(id, viewer),
                "replies_count", Json.where(store.list("posts"), p -> Json.same(p, "parent", id)).size(),
                "attachments", post.get("attachments"));
    }

    /** Keeps an uploaded image and describes it as an attachment: {type: image, info: [{src, width, height}]}. */
    private JsonElement upload(Call c) throws IOException {
        Call.Part part = c.parts().stream().filter(p -> "file".equals(p.name())).findFirst()
                .orElseThrow(() -> ApiError.invalid("The file part is missing."));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(part.bytes()));
        if (image == null) throw ApiError.invalid("Only pictures can be attached.");
        return Json.obj("type", "image", "info", List.of(Json.obj("src", store.saveMedia(part), "width", image.getWidth(), "height", image.getHeight())));
    }
}
