package wikiquiz.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import static wikiquiz.server.Api.arr;
import static wikiquiz.server.Api.fail;
import static wikiquiz.server.Api.obj;
import static wikiquiz.server.Api.ok;

/** World setup, login and registry, the user's own data, legal texts and push endpoints. */
final class AccountHandlers {

    private AccountHandlers() {
    }

    static void register(Api api, Store s) {
        // ---- setup (no user yet) ----
        api.open("POST", "/theme/{code}", c -> {
            String code = c.var("code");
            JsonNode thirdParty = s.world.path("third_party_by_code").path(code.toUpperCase());
            if (!knownCode(s, code)) return fail("Unknown world code");
            playAs(s, code);
            // The code also picks how its users sign in: CAMPUS through the world's own login page (/login/third_party,
            // whose base URL AppSetupParser and LoginParser read from third_party_authentication).
            ((ObjectNode) s.world.path("world")).put("third_party_authentication", !thirdParty.isMissingNode());
            if (thirdParty.isMissingNode()) ((ObjectNode) s.world.path("setup")).remove("third_party_authentication");
            else ((ObjectNode) s.world.path("setup")).set("third_party_authentication", thirdParty);
            ObjectNode r = obj();
            r.set("theme", s.world.path("theme"));
            r.set("world", s.world.path("world"));
            ObjectNode categories = obj();
            // Keyed by the category's name: the app shows the key as the field's label (SelectField).
            for (JsonNode cat : s.play.path("registry_categories")) categories.set(cat.path("name").asText(), cat);
            r.set("categories", categories);
            r.setAll((ObjectNode) s.world.path("setup"));
            return ok(r);
        });
        api.open("GET", "/background", c -> ok(s.world.path("background")));
        api.open("POST", "/translations/{wt}/{version}/{lang}", c -> {
            if (!c.var("wt").equals(s.worldToken())) return fail("Unknown world");
            ObjectNode out = Api.envelope(true, "");
            long current = s.world.path("translation_version").asLong();
            out.put("translation_version", current);
            JsonNode table = s.world.path("translations").path(c.var("lang"));
            if (table.isMissingNode()) table = s.world.path("translations").path(s.world.path("setup").path("preferred_language").asText());
            // The app asks with the version it was told of, and only when it doesn't hold that one: the whole table goes out.
            out.set("translations", table);
            return out;
        });
        api.open("GET", "/icons/{wt}/{version}", c -> {
            ObjectNode out = Api.envelope(true, "");
            long current = s.world.path("icons_version").asLong();
            out.put("icons_version", current);
            out.set("icons", s.world.path("icons"));
            return out;
        });
        api.open("POST", "/help/{wt}", c -> ok(obj().set("world_help_screens", s.world.path("help_screens"))));
        api.open("GET", "/legal/info/{wt}", c -> ok(obj().set("legal_info", s.world.path("legal_info"))));

        // ---- login and registry ----
        api.open("POST", "/login", c -> {
            if (c.user == null) return fail("Usuario o contraseña incorrectos");
            return ok(loginResult(s, c.user, c.worldToken));
        });
        api.open("POST", "/registry", c -> {
            JsonNode u = c.b("user");
            String login = u.path("login_username").asText(u.path("username").asText());
            if (login.isEmpty() || u.path("password").asText().isEmpty())
                return fail("Faltan datos del usuario");
            // The app translates these two message codes (RegistryActivity); the envelope's message is its error code.
            String email = u.path("email").asText("");
            for (JsonNode other : s.users) {
                for (String name : new String[]{login, u.path("username").asText(login)}) {
                    if (name.equalsIgnoreCase(other.path("login_username").asText()) || name.equalsIgnoreCase(other.path("username").asText()))
                        return fail("USERNAME_ALREADY_ON_USE");
                }
            }
            for (JsonNode other : s.users) {
                if (!email.isEmpty() && email.equalsIgnoreCase(other.path("email").asText())) return fail("EMAIL_ALREADY_ON_USE");
            }
            if (s.world.path("world").path("privacy_policy_enabled").asBoolean() && !c.b("privacy_policy").asBoolean())
                return fail("Debes aceptar la política de privacidad");
            ObjectNode user = s.users.addObject();
            long id = s.nextId();
            user.put("id", id);
            user.put("user_world_id", id);
            user.put("world_id", s.world.path("world").path("id").asLong());
            user.put("username", u.path("username").asText(login));
            user.put("login_username", login);
            user.put("email", u.path("email").asText(""));
            user.put("name", u.path("name").asText(""));
            user.put("last_name", u.path("last_name").asText(""));
            user.put("phone", u.path("phone").asText(""));
            user.put("icon", s.world.path("default_user_icon").asText(""));
            user.put("language", s.world.path("setup").path("preferred_language").asText("es"));
            user.put("password_hash", u.path("password").asText());
            user.put("sha_password", u.path("shaPassword").asText());
            user.put("points", 0);
            // A new user's figures start at 0, as the profile reads them (UserTable's num_games and total_time).
            user.put("num_games", 0);
            user.put("total_time", 0);
            user.put("role", 1);
            user.put("level_id", s.play.path("levels").path(0).path("id").asLong());
            user.put("logins", 0);
            user.set("follows", arr());
            user.set("categories", c.b("categories").deepCopy());
            user.set("checkboxes", c.b("checkboxes").deepCopy());
            user.put("accepted_version_privacy_policy", c.b("privacy_policy").asBoolean() ? s.world.path("world").path("last_version_privacy_policy").asInt() : 0);
            user.put("accepted_version_use_policy", c.b("use_policy").asBoolean() ? s.world.path("world").path("last_version_use_policy").asInt() : 0);
            return ok(loginResult(s, user, c.worldToken));
        });
        api.on("GET", "/login/increment/{userId}", c -> {
            c.user.put("logins", c.user.path("logins").asInt() + 1);
            c.user.put("last_login", Store.now());
            return ok(obj().put("logins", c.user.path("logins").asInt()));
        });

        // ---- push endpoints ----
        api.on("POST", "/sns/endpoint/create", c -> {
            ObjectNode t = s.pushTokens.addObject();
            t.put("user_world_id", c.userId());
            t.put("token", c.b("token").asText());
            t.put("device_type", c.b("device_type").asText());
            return ok();
        });
        api.on("POST", "/sns/endpoint/remove", c -> {
            removeTokens(s.pushTokens, c.userId(), c.b("token").asText());
            // The app sends it as it logs out (SessionManager.goToSplash): the leaving user's session ends.
            s.signOut.accept(c.userId());
            return ok();
        });
        api.on("POST", "/sns/endpoint/update", c -> {
            removeTokens(s.pushTokens, c.userId(), c.b("old_token").asText());
            ObjectNode t = s.pushTokens.addObject();
            t.put("user_world_id", c.userId());
            t.put("token", c.b("token").asText());
            return ok();
        });

        // ---- legal ----
        api.on("POST", "/legal/gdpr", c -> ok(policies(s, c.user)));
        api.on("POST", "/legal/user_data/{wt}", c -> ok(userData(s, c.user)));
        Api.Handler accept = c -> {
            c.user.put("accepted_version_privacy_policy", s.world.path("world").path("last_version_privacy_policy").asInt());
            c.user.put("accepted_version_use_policy", s.world.path("world").path("last_version_use_policy").asInt());
            c.user.put("gdpr_rejected", false);
            return ok(acceptance(s, c.user));
        };
        Api.Handler reject = c -> {
            c.user.put("accepted_version_privacy_policy", 0);
            c.user.put("gdpr_rejected", true);
            return ok(acceptance(s, c.user));
        };
        api.on("POST", "/legal/gdpr/acceptance", accept);
        api.on("PUT", "/legal/gdpr/user_data/{wt}", accept);
        api.on("DELETE", "/legal/gdpr/rejection", reject);
        api.on("POST", "/legal/gdpr/user_data/{wt}", reject);

        // ---- the user ----
        api.on("POST", "/user/update", c -> {
            JsonNode u = c.b("user");
            for (String key : new String[]{"username", "name", "last_name", "language", "icon", "email", "phone"}) {
                if (u.hasNonNull(key) && !u.path(key).asText().isEmpty()) c.user.put(key, u.path(key).asText());
            }
            if (u.has("webnotifications")) c.user.set("webnotifications", u.path("webnotifications"));
            if (u.hasNonNull("password") && !u.path("password").asText().isEmpty()) {
                c.user.remove("password");
                c.user.remove("password_expired");
                c.user.put("password_hash", u.path("password").asText());
                c.user.put("sha_password", u.path("shaPassword").asText());
            }
            return ok(obj().set("user", s.publicUser(c.user, c.user)));
        });
        api.on("POST", "/profile/base", c -> ok(obj().set("user", s.publicUser(c.user, c.user))));
        api.on("POST", "/profile", c -> {
            long id = c.b("user_world_id").asLong(c.userId());
            ObjectNode u = id == 0 ? c.user : s.userById(id);
            if (u == null) return fail("Usuario no encontrado");
            ObjectNode r = obj();
            r.put("total_players", s.users.size());
            r.set("user", s.publicUser(u, c.user));
            // As ProfileParser reads them: whether the asking user follows this one, and how many follow this one.
            r.put("following", Store.contains(c.user.path("follows"), u.path("user_world_id").asLong()));
            r.put("followers", SocialHandlers.followersOf(s, u, c.user).size());
            r.set("categories", PlayHandlers.userCategoryItems(s, u));
            ArrayNode rankings = arr();
            for (JsonNode def : s.play.path("rankings")) {
                ObjectNode rk = def.deepCopy();
                rk.put("position", PlayHandlers.position(s, u));
                rk.put("points", s.userPoints(u));
                rankings.addObject().set("ranking", rk);
            }
            r.set("rankings", rankings);
            ArrayNode groups = arr();
            for (JsonNode g : s.play.path("groups")) {
                if (Store.contains(g.path("members"), u.path("user_world_id").asLong())) {
                    ObjectNode group = g.deepCopy();
                    group.remove("members");
                    groups.addObject().set("group", group);
                }
            }
            r.set("groups", groups);
            return ok(r);
        });
        api.on("GET", "/chart/token/{wt}", c -> {
            // A per-user token for the charts page: derived from the user and the day, not stored.
            ObjectNode out = Api.envelope(true, "");
            out.put("token", Wsse.hex(Wsse.sha1((c.userId() + ":" + s.worldToken() + ":" + (Store.now() / 86400))
                    .getBytes(StandardCharsets.UTF_8))));
            return out;
        });
    }

    /** A code the world answers to: its token, or a code its data gives it (modes_by_code, third_party_by_code). */
    static boolean knownCode(Store s, String code) {
        return code.equals(s.worldToken()) || s.world.path("modes_by_code").has(code.toUpperCase())
                || s.world.path("third_party_by_code").has(code.toUpperCase());
    }

    /** The code typed in the world form, or sent with a login, picks how the world is played (its world_mode): EVALUACION as an assessment. */
    private static void playAs(Store s, String code) {
        JsonNode mode = s.world.path("modes_by_code").path(code == null ? "" : code.toUpperCase());
        if (!mode.isMissingNode()) ((ObjectNode) s.world.path("world")).put("world_mode", mode.asText());
    }

    /**
     * The login's answer for the world code the app logs in with, which the user joins: the user's worlds
     * (UserTable's "tokens" relation) list each code joined, with the access token that logs in to it.
     */
    static ObjectNode loginResult(Store s, ObjectNode user, String code) {
        playAs(s, code);
        ArrayNode joined = user.withArray("joined_worlds");
        boolean known = code == null || code.isEmpty();
        for (JsonNode j : joined) known |= j.asText().equals(code);
        if (!known) joined.add(code);
        if (!user.has("access_token")) user.put("access_token", java.util.UUID.randomUUID().toString());
        ObjectNode r = obj();
        r.set("theme", s.world.path("theme"));
        ObjectNode world = s.world.path("world").deepCopy();
        world.set("world_locales", s.world.path("world_locales"));
        r.set("world", world);
        ObjectNode publicUser = s.publicUser(user, user);
        ArrayNode tokens = publicUser.putArray("tokens");
        for (int i = 0; i < joined.size(); i++) {
            ObjectNode token = tokens.addObject();
            token.put("id", i + 1);
            token.put("name", world.path("name").asText());
            token.put("token_key", joined.get(i).asText());
            token.put("access_token", user.path("access_token").asText());
            token.put("logo", s.world.path("theme").path("logo").asText());
            token.put("base_color", s.world.path("theme").path("base_color").asText());
            token.put("user_id", user.path("id").asLong());
        }
        r.set("user", publicUser);
        r.put("login_username", user.path("login_username").asText());
        r.put("preferred_language", user.path("language").asText(s.world.path("setup").path("preferred_language").asText()));
        r.put("auto_register_validation", s.world.path("setup").path("auto_register_validation").asBoolean());
        if (s.world.path("setup").has("third_party_authentication"))
            r.set("third_party_authentication", s.world.path("setup").path("third_party_authentication"));
        return r;
    }

    private static void removeTokens(ArrayNode tokens, long userId, String token) {
        for (Iterator<JsonNode> it = tokens.elements(); it.hasNext(); ) {
            JsonNode t = it.next();
            if (t.path("user_world_id").asLong() == userId && t.path("token").asText().equals(token)) it.remove();
        }
    }

    private static ObjectNode policies(Store s, ObjectNode user) {
        JsonNode w = s.world.path("world");
        ObjectNode r = obj();
        ObjectNode privacy = obj();
        privacy.put("title", w.path("privacy_policy_title").asText());
        privacy.put("text", w.path("privacy_policy_text").asText());
        privacy.put("version", w.path("last_version_privacy_policy").asInt());
        r.set("privacy_policy", privacy);
        ObjectNode use = obj();
        use.put("title", w.path("use_policy_title").asText());
        use.put("text", w.path("use_policy_text").asText());
        use.put("version", w.path("last_version_use_policy").asInt());
        r.set("use_policy", use);
        r.set("acceptance", acceptance(s, user));
        r.put("title", s.world.path("legal_info").path("title").asText());
        return r;
    }

    private static ObjectNode acceptance(Store s, ObjectNode user) {
        ObjectNode a = obj();
        a.put("accepted_version_privacy_policy", user.path("accepted_version_privacy_policy").asInt());
        a.put("accepted_version_use_policy", user.path("accepted_version_use_policy").asInt());
        a.put("privacy_policy_acceptance", user.path("accepted_version_privacy_policy").asInt()
                >= s.world.path("world").path("last_version_privacy_policy").asInt());
        a.put("version", s.world.path("world").path("last_version_privacy_policy").asInt());
        return a;
    }

    /** The personal data the stand-in holds for the user (LEGAL_USER_DATA). */
    private static ObjectNode userData(Store s, ObjectNode user) {
        ObjectNode r = obj();
        ObjectNode data = s.publicUser(user, user);
        r.put("title", s.world.path("legal_info").path("title").asText());
        ArrayNode fields = arr();
        for (Iterator<Map.Entry<String, JsonNode>> it = data.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getValue().isValueNode()) fields.addObject().put("key", e.getKey()).put("value", e.getValue().asText());
        }
        r.set("data", fields);
        r.set("acceptance", acceptance(s, user));
        return r;
    }
}
