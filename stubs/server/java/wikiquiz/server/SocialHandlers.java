/*
 * Registers request handlers on an Api that read and change the in-memory Store directly, so
 * register must run before any request arrives and every handler shares its state. The friend
 * search, user directory, mention suggestions and subsegment lists go through s.users and shape
 * each entry with publicUser or PlayHandlers.rankingUser. Following edits the caller's own
 * "follows" array and then files a notification through notify. Notifications, chat rooms,
 * messages and poll votes live in s.social, and roomOut and messageOut build each room and message
 * as the reply carries it. Paging in the friend and notification lists skips the first offset
 * matches and then keeps at most limit of them.
 */
package wikiquiz.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static wikiquiz.server.Api.arr;
import static wikiquiz.server.Api.fail;
import static wikiquiz.server.Api.obj;
import static wikiquiz.server.Api.ok;

/** Friends and follows, the user directory, notifications, chat rooms and messages, poll votes. */
final class SocialHandlers {

    private SocialHandlers() {
    }

    static void register(Api api, Store s) {
        api.on("POST", "/friends", c -> {
            String name = c.b("friend_username").asText("").toLowerCase(Locale.ROOT);
            long sub = c.b("sub_category_id").asLong(0);
            int offset = c.b("offset").asInt(0), limit = c.b("limit").asInt(20), seen = 0;
            ArrayNode friends = arr();
            for (JsonNode u : s.users) {
                if (u.path("user_world_id").asLong() == c.userId()) continue;
                if (!name.isEmpty() && !matches(u, name)) continue;
                if (sub != 0 && !Store.contains(u.path("subsegments"), sub)) continue;
                if (seen++ < offset || friends.size() >= limit) continue;
                // The app fills a UserProfile from it (UserTable's columns, the "level" relation), plus the ranking extras.
                ObjectNode friend = s.publicUser(u, c.user);
                ObjectNode extras = PlayHandlers.rankingUser(s, u, c.user, 0);
                for (String key : new String[]{"level_icon", "level_color", "category_item", "pointsUnit", "chat_notifications"})
                    friend.set(key, extras.get(key));
                friends.addObject().set("friend", friend);
            }
            return ok(obj().set("friends", friends));
        });
        api.on("GET", "/friends/{wt}/by_id", c -> {
            ArrayNode users = arr();
            for (String id : c.q("user_world_ids", "").split("[,;]")) {
                if (id.trim().isEmpty()) continue;
                ObjectNode u = s.userById(Long.parseLong(id.trim()));
                if (u != null) users.add(s.publicUser(u, c.user));
            }
            return ok(obj().set("users", users));
        });
        api.on("GET", "/friends/{wt}/suggestions", c -> {
            // Mention suggestions: the users whose names start with the typed text, the followed first.
            String mention = c.q("mention", "").toLowerCase(Locale.ROOT);
            List<JsonNode> found = new ArrayList<>();
            for (JsonNode u : s.users) {
                if (u.path("user_world_id").asLong() == c.userId()) continue;
                if (mention.isEmpty() || u.path("username").asText().toLowerCase(Locale.ROOT).startsWith(mention)
                        || u.path("name").asText().toLowerCase(Locale.ROOT).startsWith(mention)) found.add(u);
            }
            found.sort((a, b) -> Boolean.compare(Store.contains(c.user.path("follows"), b.path("user_world_id").asLong()),
                    Store.contains(c.user.path("follows"), a.path("user_world_id").asLong())));
            ArrayNode friends = arr();
            for (JsonNode u : found) if (friends.size() < 10) friends.addObject().set("friend", PlayHandlers.rankingUser(s, u, c.user, 0));
            return ok(obj().set("friends", friends));
        });
        api.on("POST", "/follow/{id}", c -> {
            long id = c.varLong("id");
            if (s.userById(id) == null || id == c.userId()) return fail("Usuario no encontrado");
            ArrayNode follows = c.user.withArray("follows");
            if (!Store.contains(follows, id)) follows.add(id);
            notify(s, id, "FOLLOWER_NEW", c.user.path("username").asText(), c.userId());
            return ok(obj().put("following", true));
        });
        api.on("DELETE", "/follow/{id}", c -> {
            Store.removeValue(c.user.withArray("follows"), c.varLong("id"));
            return ok(obj().put("following", false));
        });
        api.on("GET", "/users/world/{wt}/{course}", c -> {
            long course = c.varLong("course");
            ArrayNode users = arr();
            for (JsonNode u : s.users) {
                if (course == 0 || Store.contains(u.path("courses"), course)) users.add(s.publicUser(u, c.user));
            }
            ObjectNode r = obj();
            r.set("users", users);
            r.put("total", users.size());
            return ok(r);
        });
        api.on("GET", "/users/directory/{wt}/config", c -> {
            // Each filter as the app fills a ChatCounterEntry: code (the topic its subsegments are asked by), label, category_id.
            ObjectNode config = s.world.path("user_directory_configuration").deepCopy();
            for (JsonNode f : config.withArray("visible_category_filters")) {
                ((ObjectNode) f).put("code", f.path("topic_id").asInt());
                ((ObjectNode) f).put("label", f.path("name").asText());
                ((ObjectNode) f).put("category_id", f.path("id").asInt());
            }
            return ok(obj().set("user_directory_configuration", config));
        });
        api.on("GET", "/subsegments/{wt}/{topic}", c -> {
            String search = c.q("search", "").toLowerCase(Locale.ROOT);
            ArrayNode out = arr();
            for (JsonNode sub : s.world.path("subsegments")) {
                if (sub.path("topic_id").asText().equals(c.var("topic"))
                        && (search.isEmpty() || sub.path("name").asText().toLowerCase(Locale.ROOT).contains(search))) {
                    ObjectNode row = sub.deepCopy();
                    int members = 0;
                    for (JsonNode u : s.users) if (Store.contains(u.path("subsegments"), sub.path("id").asLong())) members++;
                    row.put("total_users", members);
                    // As the app fills a ChatCounterEntry: code (the subsegment friends are filtered by), label, count.
                    row.put("code", sub.path("id").asInt());
                    row.put("label", sub.path("name").asText());
                    row.put("count", members);
                    out.add(row);
                }
            }
            ObjectNode reply = Api.envelope(true, "");
            reply.set("result", out);
            return reply;
        });

        // ---- notifications ----
        api.on("GET", "/notifications/{wt}", c -> {
            String text = c.q("searchText", "").toLowerCase(Locale.ROOT);
            int limit = c.qInt("limit", 100), offset = c.qInt("offset", 0), seen = 0, unread = 0, total = 0;
            ArrayNode out = arr();
            List<JsonNode> all = new ArrayList<>();
            s.social.path("notifications").forEach(all::add);
            all.sort((a, b) -> Long.compare(b.path("date").asLong(), a.path("date").asLong()));
            for (JsonNode n : all) {
                if (n.path("user_world_id").asLong() != c.userId()) continue;
                if (!text.isEmpty() && !(n.path("title").asText() + " " + n.path("text").asText()).toLowerCase(Locale.ROOT).contains(text)) continue;
                total++;
                if (!n.path("viewed").asBoolean()) unread++;
                if (seen++ < offset || out.size() >= limit) continue;
                out.add(n);
            }
            ObjectNode r = obj();
            r.set("notifications", out);
            r.put("total", total);
            r.put("unread", unread);
            return ok(r);
        });
        api.on("PUT", "/notifications/{wt}/{id}/view", c -> {
            for (JsonNode n : s.social.path("notifications")) {
                if (n.path("id").asLong() == c.varLong("id") && n.path("user_world_id").asLong() == c.userId()) {
                    ((ObjectNode) n).put("viewed", true);
                    return ok();
                }
            }
            return fail("Notificación no encontrada");
        });

        // ---- chat ----
        api.on("GET", "/chat/rooms/{wt}", c -> {
            ArrayNode rooms = arr();
            for (JsonNode room : s.social.path("rooms")) {
                if (Store.contains(room.path("users"), c.userId())) rooms.add(roomOut(s, room, c.user));
            }
            // The chat parsers read the list from the top level of the reply.
            ObjectNode reply = ok();
            reply.set("rooms", rooms);
            return reply;
        });
        api.on("GET", "/chat/messages/{room}/{from}/{count}", c -> {
            JsonNode room = room(s, c.varLong("room"));
            if (room == null || !Store.contains(room.path("users"), c.userId())) return fail("Sala no encontrada");
            long from = Long.parseLong(c.var("from"));
            int count = Integer.parseInt(c.var("count"));
            // The count messages before message "from" (the newest when from is 0 or less), oldest first.
            List<JsonNode> picked = new ArrayList<>();
            JsonNode all = s.social.path("messages");
            for (int i = all.size() - 1; i >= 0 && picked.size() < count; i--) {
                JsonNode m = all.get(i);
                if (m.path("room_id").asLong() == room.path("id").asLong() && (from <= 0 || m.path("id").asLong() < from)) picked.add(0, m);
            }
            ArrayNode messages = arr();
            for (JsonNode m : picked) messages.add(messageOut(s, m, room));
            ObjectNode reply = ok();
            reply.set("messages", messages);
            return reply;
        });
        api.on("GET", "/polls/{message}/{answer}/statistics", c -> {
            // A vote for an answer of a poll message; the reply counts every vote on that message.
            ArrayNode votes = (ArrayNode) s.social.withArray("poll_votes");
            long message = c.varLong("message"), answer = c.varLong("answer");
            boolean voted = false;
            for (JsonNode v : votes) {
                if (v.path("message_id").asLong() == message && v.path("user_world_id").asLong() == c.userId()) {
                    ((ObjectNode) v).put("answer_id", answer);
                    voted = true;
                }
            }
            if (!voted) votes.addObject().put("message_id", message).put("user_world_id", c.userId()).put("answer_id", answer);
            ObjectNode counts = obj();
            int total = 0;
            for (JsonNode v : votes) {
                if (v.path("message_id").asLong() != message) continue;
                String key = v.path("answer_id").asText();
                counts.put(key, counts.path(key).asInt() + 1);
                total++;
            }
            ArrayNode answers = arr();
            for (java.util.Iterator<String> it = counts.fieldNames(); it.hasNext(); ) {
                String key = it.next();
                int n = counts.path(key).asInt();
                answers.addObject().put("answer_id", Long.parseLong(key)).put("votes", n).put("percentage", 100 * n / total);
            }
            ObjectNode r = obj();
            r.put("message_id", message);
            r.put("total_votes", total);
            r.set("answers", answers);
            return ok(r);
        });
    }

    /** Compared without accents on either side, as the app sends its query ("martín" as "martin"). */
    private static boolean matches(JsonNode u, String text) {
        return plain(u.path("username").asText() + " " + u.path("name").asText() + " " + u.path("last_name").asText())
                .contains(plain(text));
    }

    private static String plain(String text) {
        return java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    static ArrayNode followersOf(Store s, JsonNode u, JsonNode viewer) {
        ArrayNode out = arr();
        for (JsonNode other : s.users) {
            if (Store.contains(other.path("follows"), u.path("user_world_id").asLong())) out.add(s.publicUser(other, viewer));
        }
        return out;
    }

    static void notify(Store s, long userId, String type, String text, long fromUser) {
        ObjectNode n = ((ArrayNode) s.social.withArray("notifications")).addObject();
        n.put("id", s.nextId());
        n.put("user_world_id", userId);
        n.put("type", type);
        n.put("title", type);
        n.put("text", text);
        n.put("from_user_world_id", fromUser);
        n.put("date", Store.now());
        n.put("viewed", false);
    }

    // ---- chat ----

    static JsonNode room(Store s, long id) {
        for (JsonNode r : s.social.path("rooms")) if (r.path("id").asLong() == id) return r;
        return null;
    }

    static ObjectNode messageOut(Store s, JsonNode m, JsonNode room) {
        ObjectNode out = m.deepCopy();
        out.set("user_worlds_ids", room.path("users"));
        out.put("type_room", room.path("type").asInt());
        return out;
    }

    /** A room as one member sees it: pointers, unread count, the other user, the last message. */
    static ObjectNode roomOut(Store s, JsonNode room, JsonNode viewer) {
        long me = viewer.path("user_world_id").asLong();
        ObjectNode out = obj();
        for (String key : new String[]{"id", "type", "write_enabled", "icon", "title", "color"}) if (room.has(key)) out.set(key, room.get(key));
        long myPointer = room.path("pointers").path(Long.toString(me)).asLong();
        long otherPointer = 0;
        ArrayNode users = arr();
        ObjectNode other = null;
        for (JsonNode id : room.path("users")) {
            ObjectNode u = s.userById(id.asLong());
            if (u == null) continue;
            users.add(s.publicUser(u, viewer));
            if (id.asLong() != me) {
                otherPointer = Math.max(otherPointer, room.path("pointers").path(id.asText()).asLong());
                if (other == null) other = u;
            }
        }
        out.put("user_pointer", myPointer);
        out.put("other_user_pointer", otherPointer);
        out.set("users", users);
        if (other != null) {
            out.set("user", s.publicUser(other, viewer));
            if (!room.has("title")) out.put("title", other.path("username").asText());
            if (!room.has("icon")) out.put("icon", other.path("icon").asText());
        }
        int unread = 0;
        JsonNode last = null;
        for (JsonNode m : s.social.path("messages")) {
            if (m.path("room_id").asLong() != room.path("id").asLong()) continue;
            last = m;
            if (m.path("id").asLong() > myPointer && m.path("user_world_id").asLong() != me) unread++;
        }
        out.put("total_unread_messages", unread);
        if (last != null) out.set("last_message", messageOut(s, last, room));
        return out;
    }
}
