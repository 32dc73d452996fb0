package stubserver;

import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.List;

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

    /** The stored records of [list] ("posts", "post_likes", "post_reports") whose [key] is [value]. */
    public static List<JsonObject> where(StubServer server, String list, String key, Object value) {
        return Json.where(server.store.list(list), o -> Json.same(o, key, value));
    }
}
