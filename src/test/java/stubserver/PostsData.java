package stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;

/** The challenge posts of a running replacement server, as the post screens' tests set up and read them. */
public final class PostsData {
    private PostsData() {
    }

    /** A post on the challenge [challenge] that the user [user] wrote an hour ago, for everyone. */
    public static JsonObject addPost(StubServer server, String challenge, long user, String content) {
        String created = OffsetDateTime.now(ZoneOffset.UTC).minusHours(1).truncatedTo(ChronoUnit.SECONDS).toString();
        return server.store.add("posts", Json.obj("challenge", challenge, "user", user, "content", content,
                "visibility", "everyone", "date_created", created));
    }

    /**
     * As {@link #addPost}, with one attached picture (a plain PNG of that size, served by the
     * server's media route), as the app's upload describes it.
     */
    public static JsonObject addPicturePost(StubServer server, String challenge, long user, String content, int width, int height) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        String name = UUID.randomUUID() + ".png";
        server.store.media.put(name, png.toByteArray());
        JsonObject post = addPost(server, challenge, user, content);
        post.add("attachments", Json.of(List.of(Json.obj("type", "image", "info",
                List.of(Json.obj("src", server.url() + "media/" + name, "width", width, "height", height))))));
        return post;
    }

    /** The stored records of [list] ("posts", "post_likes", "post_reports") whose [key] is [value]. */
    public static List<JsonObject> where(StubServer server, String list, String key, Object value) {
        return Json.where(server.store.list(list), o -> Json.same(o, key, value));
    }
}
