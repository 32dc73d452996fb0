/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): the signed-in user's
 * own account, from api2/UserApi and api2/UserDataApi. Profile (read, update, delete, picture,
 * location), units, the onboarding questions (smoking, diabetes, stress), focus options, password
 * change, notification settings and the commercial opt-in, and the uploaded files it serves back.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;

final class ProfileRoutes {
    /** What the server keeps on a user record beside the app's UserProfile fields. */
    static final String[] PRIVATE = {"password", "social_id", "units", "smoking", "diabetes", "stress",
            "notifications", "commercial_opted_in", "points"};
    private static final Map<String, List<String>> UNITS = Map.of(
            "height", List.of("distance_feet", "distance_centimeters"),
            "weight", List.of("weight_stone", "weight_kilograms", "weight_pounds"),
            "distance", List.of("distance_kilometers", "distance_miles"));
    private static final List<String> QUESTIONS = List.of("quit-smoking", "diabetes", "stress-management-v2");
    private final Store store;
    private final Auth auth;

    ProfileRoutes(StubServer s) {
        store = s.store;
        auth = s.auth;
        s.get("api/v1/users/me/", c -> profile(store, c.user));
        s.put("api/v1/users/me/", this::update);
        s.delete("api/v1/users/me/", this::deleteMe);
        s.get("api/v1/users/me/units/", c -> units(c.user));
        s.put("api/v1/users/me/units/", this::updateUnits);
        for (String question : QUESTIONS) {
            s.get("api/v1/onboarding/questions/" + question + "/", c -> answers(c.user, question));
            s.post("api/v1/onboarding/questions/" + question + "/", c -> answer(c, question));
        }
        s.get("api/v1/users/me/focus-options/", this::focusOptions);
        s.post("api/v1/users/me/change-password/", this::changePassword);
        s.get("api/v1/settings/notifications/", c -> Json.obj("results", notificationGroups(c.user)));
        s.put("api/v1/settings/notifications/", this::updateNotifications);
        s.put("api/v1/settings/notifications/opts", c -> {
            c.user.addProperty("commercial_opted_in", Json.bool(c.body(), "commercial_opted_in"));
            return null;
        });
        s.post("api/v1/users/me/upload_profile_picture/", this::uploadPicture);
        s.post("api/v1/users/me/update-location/", this::updateLocation);
        s.post("api/v1/users/me/update-from-facebook/", this::mergeFacebook);
        s.open("GET", "media/{name}", this::media);
    }

    /** A user's UserProfile: the record less the server's bookkeeping, with its counts worked out. */
    static JsonObject profile(Store store, JsonObject user) {
        JsonObject p = Json.without(user, PRIVATE);
        long id = Json.integer(user, "id");
        p.add("organisation", organisation(store, user));
        p.addProperty("followers_count", SocialRoutes.relations(store, null, id, "confirmed").size());
        p.addProperty("following_count", SocialRoutes.relations(store, id, null, "confirmed").size());
        p.addProperty("pending_response_count", SocialRoutes.relations(store, null, id, "pending").size());
        p.addProperty("pending_answer_count", SocialRoutes.relations(store, id, null, "pending").size());
        p.addProperty("trackers_count", Json.where(store.list("tracker_states"), t -> Json.integer(t, "user") == id && Json.bool(t, "connected")).size());
        return p;
    }

    static JsonObject organisation(Store store, JsonObject user) {
        JsonObject org = store.find("organisations", "id", Json.str(user, "organisation"));
        return org == null ? null : Json.without(org, "email_domains");
    }

    /** Merges the fields sent (checked first); new names without a display name also make the display name. */
    private JsonElement update(Call c) {
        JsonObject body = c.body();
        JsonObject user = c.user;
        if (body.has("email")) {
            String email = Json.str(body, "email");
            JsonObject other = email == null ? null : Json.first(store.list("users"), u -> email.equalsIgnoreCase(Json.str(u, "email")));
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw ApiError.field("email", "Enter a valid email address.");
            if (other != null && other != user) throw ApiError.field("email", "A user with that email already exists.");
        }
        if (Json.has(body, "birthday") && LocalDate.parse(Json.str(body, "birthday")).isAfter(Json.today())) {
            throw ApiError.field("birthday", "The date of birth can't be in the future.");
        }
        check(body, "gender", List.of("male", "female", "unspecified"));
        check(body, "onboarding_status", List.of("completed", "incomplete"));
        check(body, "units_system", List.of("metric", "imperial"));
        for (String key : List.of("birthday", "display_name", "email", "first_name", "last_name", "gender", "is_hidden",
                "journey_focus", "onboarding_status", "pregnancy_due_date", "units_system")) {
            if (body.has(key)) user.add(key, body.get(key));
        }
        if (!body.has("display_name") && (body.has("first_name") || body.has("last_name"))) {
            String name = (Json.str(user, "first_name", "") + " " + Json.str(user, "last_name", "")).trim();
            if (!name.isEmpty()) user.addProperty("display_name", name);
        }
        if (Json.has(body, "height_cm")) user.addProperty("height_cm", Double.parseDouble(Json.str(body, "height_cm")));
        // weight is a primitive in the app's request, so 0 means that none was given
        if (Json.num(body, "weight") > 0) user.addProperty("weight", Json.str(body, "weight"));
        if (Json.has(body, "timezone")) {
            ZoneId zone = ZoneId.of(Json.str(body, "timezone"));
            user.addProperty("timezone", zone.getId());
            user.addProperty("timezone_offset_minutes", ZonedDateTime.now(zone).getOffset().getTotalSeconds() / 60);
        }
        return profile(store, user);
    }

    private static void check(JsonObject body, String key, List<String> allowed) {
        if (Json.has(body, key) && !allowed.contains(Json.str(body, key))) {
            throw ApiError.invalid("\"" + Json.str(body, key) + "\" is not a valid " + key + ".");
        }
    }

    private JsonElement deleteMe(Call c) {
        long id = c.userId();
        store.remove("users", u -> u == c.user);
        store.remove("relations", r -> Json.integer(r, "origin") == id || Json.integer(r, "target") == id);
        auth.revoke(id);
        return null;
    }

    private static JsonObject units(JsonObject user) {
        if (Json.child(user, "units") != null) return user.getAsJsonObject("units");
        return "imperial".equals(Json.str(user, "units_system"))
                ? Json.obj("height", "distance_feet", "weight", "weight_pounds", "distance", "distance_miles")
                : Json.obj("height", "distance_centimeters", "weight", "weight_kilograms", "distance", "distance_kilometers");
    }

    private JsonElement updateUnits(Call c) {
        JsonObject units = units(c.user).deepCopy();
        JsonObject body = c.body();
        UNITS.forEach((key, allowed) -> {
            if (Json.has(body, key)) {
                check(body, key, allowed);
                units.add(key, body.get(key));
            }
        });
        c.user.add("units", units);
        return null;
    }

    /** The stored answers to an onboarding question page, or its empty form. */
    private static JsonObject answers(JsonObject user, String question) {
        String key = key(question);
        if (Json.child(user, key) != null) return user.getAsJsonObject(key);
        return switch (key) {
            case "diabetes" -> Json.obj("medication", new JsonArray(), "hba1c", 0);
            case "stress" -> Json.obj("stress_level", 0);
            default -> new JsonObject();
        };
    }

    private static String key(String question) {
        return question.startsWith("quit-smoking") ? "smoking" : question.startsWith("diabetes") ? "diabetes" : "stress";
    }

    private JsonElement answer(Call c, String question) {
        JsonObject body = c.body();
        JsonArray medication = body.has("medication") ? body.getAsJsonArray("medication") : new JsonArray();
        for (JsonElement m : medication) {
            if (!List.of("oral", "insulin").contains(m.getAsString())) throw ApiError.invalid("\"" + m.getAsString() + "\" is not a valid medication.");
        }
        if (Json.num(body, "cigarettes_per_day") < 0) throw ApiError.invalid("The number of cigarettes can't be negative.");
        c.user.add(key(question), body);
        return null;
    }

    /** The focus options for a gender: those that name no genders are for everyone. */
    private JsonElement focusOptions(Call c) {
        String gender = c.query("gender");
        List<JsonObject> options = Json.where(store.list("focus_options"), o -> !o.has("genders") || Json.contains(o, "genders", gender));
        return Json.obj("results", options.stream().map(o -> Json.without(o, "genders")).toList());
    }

    private JsonElement changePassword(Call c) {
        JsonObject body = c.body();
        if (!Json.same(c.user, "password", Json.str(body, "current_password"))) {
            throw ApiError.field("current_password", "Your current password was entered incorrectly.");
        }
        String password = Json.str(body, "password");
        if (password == null || password.length() < 8) {
            throw ApiError.field("password", "This password is too short. It must contain at least 8 characters.");
        }
        c.user.addProperty("password", password);
        c.user.addProperty("has_set_password", true);
        auth.revoke(c.userId());
        return auth.issue(c.userId());
    }

    /** The settings groups, each item's subscribed flag being the user's choice or its default. */
    private List<JsonObject> notificationGroups(JsonObject user) {
        JsonObject chosen = Json.child(user, "notifications");
        List<JsonObject> groups = Json.objects(store.list("notification_settings")).stream().map(JsonObject::deepCopy).toList();
        for (JsonObject group : groups) {
            for (JsonObject item : Json.objects(group.getAsJsonArray("settings_list"))) {
                if (Json.has(chosen, Json.str(item, "id"))) item.add("subscribed", chosen.get(Json.str(item, "id")));
            }
        }
        return groups;
    }

    private JsonElement updateNotifications(Call c) {
        JsonObject chosen = Json.child(c.user, "notifications") == null ? new JsonObject() : c.user.getAsJsonObject("notifications");
        JsonObject flags = new JsonObject();
        for (JsonObject group : notificationGroups(c.user)) {
            for (JsonObject item : Json.objects(group.getAsJsonArray("settings_list"))) flags.add(Json.str(item, "id"), item.get("subscribed"));
        }
        for (Map.Entry<String, JsonElement> e : c.body().entrySet()) {
            if (!flags.has(e.getKey())) throw ApiError.invalid("There is no notification setting \"" + e.getKey() + "\".");
            chosen.add(e.getKey(), e.getValue());
            flags.add(e.getKey(), e.getValue());
        }
        c.user.add("notifications", chosen);
        return flags;
    }

    private JsonElement uploadPicture(Call c) {
        Call.Part part = c.parts().stream().filter(p -> "profile_picture".equals(p.name())).findFirst()
                .orElseThrow(() -> ApiError.invalid("The profile_picture part is missing."));
        String url = store.saveMedia(part);
        c.user.addProperty("profile_picture_url", url);
        c.user.add("image", Json.obj("300x300", url, "100x100", url));
        return null;
    }

    private JsonElement updateLocation(Call c) {
        double lat = Json.num(c.body(), "lat");
        double lon = Json.num(c.body(), "lon");
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw ApiError.invalid("The coordinates are out of range.");
        c.user.addProperty("location", String.format("%.2f° %s, %.2f° %s", Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lon), lon < 0 ? "W" : "E"));
        return profile(store, c.user);
    }

    private JsonElement mergeFacebook(Call c) {
        String token = Json.str(c.body(), "facebook_access_token");
        if (token == null || token.isEmpty()) throw ApiError.invalid("A Facebook access token is required.");
        c.user.addProperty("social_id", "facebook:" + token);
        return null;
    }

    private JsonElement media(Call c) {
        byte[] bytes = store.media.get(c.path("name"));
        if (bytes == null) throw ApiError.notFound("The file");
        c.raw = bytes;
        String name = c.path("name").toLowerCase();
        c.rawType = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        return null;
    }
}
