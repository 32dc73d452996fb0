/*
 * Part of the stand-in for the app's backend (stubs/server, see StubServer): sign-in. The gateway
 * routes of api2/ProjectAuthApi (eligibility, register, password login and token refresh, forgot
 * password), the Facebook and Apple logins of api2/AuthApi and the acceptance of the terms and
 * the data-privacy policy, and the sign-out that ends the user's tokens. Facebook and Apple are not asked anything: their token or code names
 * the account, which is made on first use.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class AuthRoutes {
    private final Store store;
    private final Auth auth;

    AuthRoutes(StubServer s) {
        store = s.store;
        auth = s.auth;
        s.open("POST", "/api/projects/{project_id}/request", this::eligibility);
        s.open("POST", "/api/projects/{project_id}/register", this::register);
        s.open("POST", "/api/projects/{project_id}/token", this::token);
        s.open("POST", "/api/projects/{project_id}/forgot-password", c -> forgotPassword(Json.child(c.body(), "user")));
        s.open("POST", "/api/v1/auth/forgot-password/", c -> forgotPassword(c.body()));
        s.open("POST", "api/v1/auth/facebook/login/", this::facebook);
        s.open("POST", "api/v1/auth/apple/login/", this::apple);
        s.post("api/v1/users/me/accept-tandcs/", c -> accept(c, "accepted_tandcs"));
        s.post("api/v1/users/me/accept-dataprivacy/", c -> accept(c, "accepted_data_privacy"));
        s.post("api/v1/auth/logout/", c -> {
            auth.revoke(c.userId());
            return null;
        });
    }

    /** The organisation that an email belongs to by its domain, or null when it may not sign up. */
    private JsonObject organisationOf(String email) {
        JsonPrimitive domain = new JsonPrimitive(email.substring(email.indexOf('@') + 1).toLowerCase());
        return Json.first(store.list("organisations"), o -> o.has("email_domains") && o.getAsJsonArray("email_domains").contains(domain));
    }

    private static String email(JsonObject o) {
        String email = Json.str(o, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw ApiError.field("email", "Enter a valid email address.");
        return email.trim();
    }

    private JsonElement eligibility(Call c) {
        String email = email(Json.child(c.body(), "json"));
        if (organisationOf(email) == null) throw ApiError.general(403, "This email address is not eligible for the programme.", "no_access");
        return null;
    }

    private JsonElement register(Call c) {
        JsonObject body = Json.child(c.body(), "user");
        String email = email(body);
        // the eligibility check may have been passed with a policyholder's address other than the account's
        String policyholder = Json.str(body, "policyholder_email");
        JsonObject organisation = organisationOf(policyholder == null || policyholder.isBlank() ? email : policyholder);
        if (organisation == null) throw ApiError.general(403, "This email address is not eligible for the programme.", "no_access");
        if (userByEmail(email) != null) throw ApiError.field("email", "A user with that email already exists.");
        String password = Json.str(body, "password");
        if (password == null || password.length() < 8) {
            throw ApiError.field("password", "This password is too short. It must contain at least 8 characters.");
        }
        JsonObject user = newUser(email, "", "", Json.str(organisation, "id"));
        user.addProperty("password", password);
        return session(user);
    }

    private JsonObject userByEmail(String email) {
        return Json.first(store.list("users"), u -> email.equalsIgnoreCase(Json.str(u, "email")));
    }

    /** A new account, its onboarding not yet done, with the dashboard widgets every account starts with. */
    private JsonObject newUser(String email, String firstName, String lastName, String organisationId) {
        String base = email.substring(0, email.indexOf('@')).replaceAll("[^A-Za-z0-9_.-]", "");
        String username = base;
        for (int n = 2; store.find("users", "username", username) != null; n++) username = base + n;
        JsonObject user = Json.obj("username", username, "email", email, "first_name", firstName,
                "last_name", lastName, "display_name", (firstName + " " + lastName).trim().isEmpty() ? username : (firstName + " " + lastName).trim(),
                "units_system", "metric", "onboarding_status", "incomplete", "has_set_password", true,
                "height_cm", 0, "is_hidden", false, "journey_focus", "", "accepted_tandcs", false,
                "accepted_data_privacy", false, "date_joined", Json.now(), "points", 0, "organisation", organisationId);
        store.add("users", user);
        for (JsonObject template : Json.objects(store.list("widget_templates"))) {
            JsonObject widget = template.deepCopy();
            widget.addProperty("user", Json.integer(user, "id"));
            store.add("widgets", widget);
        }
        return user;
    }

    /** The gateway's answer to a sign-in: the user's region and a new token pair. */
    private JsonObject session(JsonObject user) {
        JsonObject region = Json.first(store.list("regions"), r -> Json.same(r, "identifier", Json.str(user, "region")));
        if (region == null) region = store.list("regions").get(0).getAsJsonObject();
        return Json.obj("region", region, "token", auth.issue(Json.integer(user, "id")));
    }

    /** Password login, or a refresh when grant_type is refresh_token; both answer a one-item list. */
    private JsonElement token(Call c) {
        JsonObject body = c.body();
        JsonObject user;
        if ("refresh_token".equals(Json.str(body, "grant_type"))) {
            Long id = auth.takeRefresh(Json.str(Json.child(body, "user"), "refresh_token"));
            user = id == null ? null : store.find("users", "id", id);
            if (user == null) throw ApiError.general(401, "The refresh token is not valid.", null);
        } else {
            JsonObject credentials = Json.child(body, "user");
            user = userByEmail(email(credentials));
            if (user == null || !Json.same(user, "password", Json.str(credentials, "password"))) {
                throw ApiError.invalid("Unable to log in with provided credentials.");
            }
        }
        JsonArray list = new JsonArray();
        list.add(session(user));
        return list;
    }

    private JsonElement forgotPassword(JsonObject body) {
        String email = email(body);
        return Json.obj("message", "If an account exists for " + email + ", an email with a link to reset its password is on its way.");
    }

    /** The account that a social sign-in names by key, made on first use. */
    private JsonElement social(String key, String email, String firstName, String lastName) {
        JsonObject user = store.find("users", "social_id", key);
        if (user == null) {
            JsonObject org = Json.first(store.list("organisations"), o -> true);
            user = newUser(email, firstName, lastName, Json.str(org, "id"));
            user.addProperty("social_id", key);
            user.addProperty("has_set_password", false);
        }
        return auth.issue(Json.integer(user, "id"));
    }

    private JsonElement facebook(Call c) {
        String token = Json.str(c.body(), "access_token");
        if (token == null || token.isEmpty()) throw ApiError.invalid("A Facebook access token is required.");
        return social("facebook:" + token, "facebook-" + Integer.toHexString(token.hashCode()) + "@facebook.example", "", "");
    }

    private JsonElement apple(Call c) {
        JsonObject body = c.body();
        String code = Json.str(body, "code");
        if (code == null || code.isEmpty()) throw ApiError.field("code", "An Apple authorisation code is required.");
        JsonObject appleUser = Json.child(body, "user");
        JsonObject name = Json.child(appleUser, "name");
        String email = Json.str(appleUser, "email");
        return social("apple:" + (email != null ? email : code), email != null ? email : "apple-" + Integer.toHexString(code.hashCode()) + "@apple.example",
                Json.str(name, "firstName", ""), Json.str(name, "lastName", ""));
    }

    private JsonElement accept(Call c, String flag) {
        c.user.addProperty(flag, true);
        return null;
    }
}
