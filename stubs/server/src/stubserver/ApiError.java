/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): an error answer in the
 * app's RestError shape (com/lorriro/rest/model/errors/RestError.kt). Only the field at fault is
 * sent, with one message, since the app takes the first non-null list and reads its first entry.
 */
package stubserver;

import com.google.gson.JsonObject;
import java.util.List;

final class ApiError extends RuntimeException {
    final int status;
    final JsonObject body;

    private ApiError(int status, JsonObject body) {
        super(body.toString());
        this.status = status;
        this.body = body;
    }

    /** A message on one request field (email, password, current_password, code, ...). */
    static ApiError field(String field, String message) {
        return new ApiError(400, Json.obj(field, List.of(message)));
    }

    /** A message on no field in particular, with one of the codes the app knows (no_access, invalid_domain), or none. */
    static ApiError general(int status, String message, String code) {
        return new ApiError(status, Json.obj("non_field_errors", List.of(message),
                "non_field_error_codes", code == null ? null : List.of(code)));
    }

    /** A 400 with a message on no field in particular. */
    static ApiError invalid(String message) {
        return general(400, message, null);
    }

    /** A 403 for something that exists but is not open to this user: the app shows its headline and message on a screen of their own. */
    static ApiError resource(String headline, String message) {
        return new ApiError(403, Json.obj("resource_error", Json.obj("headline", headline, "message", message)));
    }

    static ApiError unauthorized() {
        return general(401, "Authentication credentials were not provided or have expired.", null);
    }

    static ApiError notFound(String what) {
        return general(404, what + " was not found.", null);
    }
}
