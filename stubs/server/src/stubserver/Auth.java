/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): the tokens it issues
 * (the app's AccessToken {access_token, refresh_token}). An access token names a user until it
 * expires (data.json "token_lifetime_seconds", an hour when absent); a refresh token is good for one
 * refresh, which issues a new pair.
 */
package stubserver;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class Auth {
    private record Session(long userId, long expiresAt) {
    }

    private final Map<String, Session> access = new HashMap<>();
    private final Map<String, Long> refresh = new HashMap<>();
    private final long lifetimeMillis;

    Auth(long lifetimeSeconds) {
        lifetimeMillis = lifetimeSeconds * 1000;
    }

    JsonObject issue(long userId) {
        String accessToken = "access-" + UUID.randomUUID();
        String refreshToken = "refresh-" + UUID.randomUUID();
        access.put(accessToken, new Session(userId, System.currentTimeMillis() + lifetimeMillis));
        refresh.put(refreshToken, userId);
        return Json.obj("access_token", accessToken, "refresh_token", refreshToken);
    }

    /** The user id of a live access token, or null when it is unknown or expired. */
    Long user(String accessToken) {
        Session s = accessToken == null ? null : access.get(accessToken);
        return s == null || s.expiresAt() <= System.currentTimeMillis() ? null : s.userId();
    }

    /** The user id of a refresh token, which is used up, or null when it is unknown. */
    Long takeRefresh(String refreshToken) {
        return refreshToken == null ? null : refresh.remove(refreshToken);
    }

    /** Ends every token of a user (a password change, a deleted account). */
    void revoke(long userId) {
        access.values().removeIf(s -> s.userId() == userId);
        refresh.values().removeIf(id -> id == userId);
    }

    void expireAll() {
        access.replaceAll((token, s) -> new Session(s.userId(), 0));
    }
}
