package wikiquiz.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static wikiquiz.server.Api.arr;
import static wikiquiz.server.Api.obj;

/**
 * The socket.io side (netty-socketio), answering the events app.socket.SocketHelper emits with those it
 * listens for. A socket must send login_request {user_world_id, auth: the X-WSSE header} first; the
 * other events of an unsigned socket are ignored. Payloads arrive as JSON text (or nothing) and answers
 * go out as JSON objects. Each signed socket joins the room "user:<id>" so that every socket of a user
 * gets what concerns it (chat messages, room pointers), and the room "signed", which gets the changes
 * every reader sees (comments, ratings).
 */
final class SocketSide {

    private static final Pattern MENTION = Pattern.compile("@([A-Za-z0-9_.-]+)");

    private final Store store;
    private final SocketIOServer server;
    /** The remote editor sessions bound with bind_editor_client, by token. */
    private final Map<String, ObjectNode> editors = new ConcurrentHashMap<>();

    interface Handler {
        void handle(SocketIOClient client, ObjectNode user, JsonNode data) throws Exception;
    }

    SocketSide(Store store, int port) {
        this.store = store;
        Configuration config = new Configuration();
        config.setHostname("localhost");
        config.setPort(port);
        // The previous test process's connections may still wait out TIME_WAIT on this port.
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);

        server.addEventListener("login_request", Object.class, (client, data, ack) -> {
            JsonNode json = parse(data);
            ObjectNode user = Wsse.authenticate(store, json.path("auth").asText(null));
            boolean success = user != null && (json.path("user_world_id").asLong(0) <= 0
                    || json.path("user_world_id").asLong() == user.path("user_world_id").asLong());
            if (success) {
                client.set("user_world_id", user.path("user_world_id").asLong());
                client.joinRoom("user:" + user.path("user_world_id").asLong());
                client.joinRoom("signed");
                synchronized (store) {
                    user.put("connected", true);
                }
            }
            client.sendEvent("login_response", obj().put("success", success));
        });
        server.addDisconnectListener(client -> {
            Long id = client.get("user_world_id");
            if (id == null) return;
            boolean other = false;
            for (SocketIOClient c : server.getRoomOperations("user:" + id).getClients()) if (c != client) other = true;
            synchronized (store) {
                ObjectNode user = store.userById(id);
                if (user != null && !other) user.put("connected", false);
            }
        });
        store.signOut = id -> {
            for (SocketIOClient c : server.getRoomOperations("user:" + id).getClients()) {
                c.del("user_world_id");
                c.leaveRoom("user:" + id);
                c.leaveRoom("signed");
            }
            store.userById(id).put("connected", false);
        };

        // ---- reading ----
        on("start_viewing_request", (client, user, data) -> {
            ObjectNode r = reaction(user, data);
            if (r == null) return;
            r.put("seen", true);
            client.set("viewing_document", r.path("document_id").asLong());
            client.sendEvent("start_viewing_response", viewing(r));
        });
        on("stop_viewing_request", (client, user, data) -> {
            Long doc = client.get("viewing_document");
            if (doc == null) return;
            client.del("viewing_document");
            client.sendEvent("stop_viewing_response", viewing(store.reaction(user.path("user_world_id").asLong(), doc)));
        });
        on("update_viewing_time_request", (client, user, data) -> {
            ObjectNode r = reaction(user, data);
            if (r == null) return;
            r.put("elapsed_ms", r.path("elapsed_ms").asLong() + Math.max(0, data.path("elapsed_time").asLong()));
            int total = store.document(r.path("document_id").asLong()).path("time_completable_total").asInt();
            if (r.path("elapsed_ms").asLong() >= total * 1000L) r.put("read", true);
            client.sendEvent("update_viewing_time_response", viewing(r));
        });
        on("restart_viewing_request", (client, user, data) -> {
            ObjectNode r = reaction(user, data);
            if (r == null) return;
            r.put("elapsed_ms", 0);
            r.put("read", false);
            client.set("viewing_document", r.path("document_id").asLong());
            client.sendEvent("restart_viewing_response", viewing(r));
        });
        on("set_in_progress_request", (client, user, data) -> {
            ObjectNode r = reaction(user, data);
            if (r == null) return;
            r.put("in_progress", true);
            client.sendEvent("set_in_progress_response", viewing(r));
        });
        on("set_completed_request", (client, user, data) -> {
            ObjectNode r = reaction(user, data);
            if (r == null) return;
            boolean first = !r.path("completed").asBoolean();
            r.put("completed", true);
            r.put("read", true);
            r.put("completed_at", Store.now());
            client.sendEvent("set_completed_response", viewing(r));
            if (first) {
                long points = store.document(r.path("document_id").asLong()).path("completed_points").asLong();
                user.put("points", user.path("points").asLong() + points);
                ObjectNode done = obj();
                done.put("success", true);
                done.put("document_id", r.path("document_id").asLong());
                done.put("self", true);
                done.put("points", points);
                client.sendEvent("document_completed_response", done);
            }
        });

        // ---- reactions ----
        on("set_like_request", (client, user, data) -> {
            ObjectNode r = reaction(user, data);
            if (r == null) return;
            r.put("like", !r.path("like").asBoolean());
            r.put("like_at", Store.now());
            client.sendEvent("set_like_response", obj().put("success", true).put("document_id", r.path("document_id").asLong())
                    .put("like", r.path("like").asBoolean()));
        });
        on("set_favorite_request", (client, user, data) -> {
            ObjectNode r = reaction(user, data);
            if (r == null) return;
            r.put("favorite", data.path("favorite").asInt() == 1 || data.path("favorite").asBoolean());
            client.sendEvent("set_favorite_response", obj().put("success", true).put("document_id", r.path("document_id").asLong())
                    .put("favorite", r.path("favorite").asBoolean()));
        });
        on("rate_document_request", (client, user, data) -> {
            ObjectNode r = reaction(user, data);
            if (r == null) return;
            int rating = data.path("rating").asInt();
            if (rating < 1 || rating > 5) return;
            r.put("rating", rating);
            ObjectNode doc = DocumentHandlers.documentOut(store, store.document(r.path("document_id").asLong()), user);
            ObjectNode out = obj();
            out.put("success", true);
            out.put("document_id", r.path("document_id").asLong());
            out.put("user_world_id", user.path("user_world_id").asLong());
            out.put("rating", rating);
            out.put("rating_amount", doc.path("rating_amount").asLong());
            out.put("rating_average", doc.path("rating_average").asDouble());
            server.getRoomOperations("signed").sendEvent("rate_document_response", out);
        });
        on("remove_new_request", (client, user, data) -> {
            ObjectNode r = reaction(user, data);
            if (r == null) return;
            r.put("new_removed", true);
            client.sendEvent("remove_new_response", obj().put("success", true).put("document_id", r.path("document_id").asLong()));
        });

        // ---- comments ----
        on("add_comment_request", (client, user, data) -> {
            long docId = data.path("document_id").asLong();
            String text = data.path("comment").asText("");
            if (store.document(docId) == null || text.trim().isEmpty()) return;
            ObjectNode c = store.comments().addObject();
            c.put("id", store.nextId());
            c.put("document_id", docId);
            c.put("user_world_id", user.path("user_world_id").asLong());
            c.put("username", user.path("username").asText());
            c.put("icon", user.path("icon").asText());
            c.put("comment", text);
            c.put("date", Store.now());
            c.put("response_to_id", data.path("response_to").asLong(-1));
            c.set("like_user_world_ids", arr());
            c.set("mentions", mentions(text));
            for (JsonNode m : c.path("mentions")) {
                SocialHandlers.notify(store, m.path("id").asLong(), "COMMENT_MENTION", text, user.path("user_world_id").asLong());
            }
            ObjectNode out = DocumentHandlers.commentOut(c, user);
            out.put("success", true);
            out.put("total_comments", store.commentsOf(docId).size());
            server.getRoomOperations("signed").sendEvent("add_comment_response", out);
        });
        on("edit_comment_request", (client, user, data) -> {
            ObjectNode c = store.comment(data.path("comment_id").asLong());
            if (c == null || c.path("user_world_id").asLong() != user.path("user_world_id").asLong()) return;
            c.put("comment", data.path("comment").asText(""));
            c.set("mentions", mentions(c.path("comment").asText()));
            ObjectNode out = DocumentHandlers.commentOut(c, user);
            out.put("success", true);
            server.getRoomOperations("signed").sendEvent("edit_comment_response", out);
        });
        on("remove_comment_request", (client, user, data) -> {
            ObjectNode c = store.comment(data.path("comment_id").asLong());
            if (c == null || c.path("user_world_id").asLong() != user.path("user_world_id").asLong()) return;
            ArrayNode removed = arr();
            c.put("removed", true);
            removed.add(c.path("id").asLong());
            for (ObjectNode reply : store.commentsOf(c.path("document_id").asLong())) {
                if (reply.path("response_to_id").asLong() == c.path("id").asLong()) {
                    reply.put("removed", true);
                    removed.add(reply.path("id").asLong());
                }
            }
            ObjectNode out = obj();
            out.put("success", true);
            out.put("document_id", c.path("document_id").asLong());
            out.put("total_comments", store.commentsOf(c.path("document_id").asLong()).size());
            out.set("removed_comments", removed);
            server.getRoomOperations("signed").sendEvent("remove_comment_response", out);
        });
        on("set_like_comment_request", (client, user, data) -> {
            ObjectNode c = store.comment(data.path("comment_id").asLong());
            if (c == null) return;
            ArrayNode likes = c.withArray("like_user_world_ids");
            long me = user.path("user_world_id").asLong();
            boolean like = !Store.contains(likes, me);
            if (like) likes.add(me); else Store.removeValue(likes, me);
            ObjectNode out = obj();
            out.put("success", true);
            out.put("comment_id", c.path("id").asLong());
            out.put("document_id", c.path("document_id").asLong());
            out.put("user_world_id", me);
            out.put("like", like);
            server.getRoomOperations("signed").sendEvent("set_like_comment_response", out);
        });

        // ---- chat ----
        on("send_message_request", (client, user, data) -> {
            long me = user.path("user_world_id").asLong();
            ObjectNode room = chatRoom(user, data);
            if (room == null || !room.path("write_enabled").asBoolean(true)) return;
            JsonNode message = data.path("message");
            ObjectNode m = ((ArrayNode) store.social.withArray("messages")).addObject();
            m.put("id", store.nextId());
            m.put("room_id", room.path("id").asLong());
            m.put("type", message.path("type").asInt(1));
            m.put("payload", message.path("payload").asText(""));
            m.put("user_world_id", me);
            m.put("send_date", System.currentTimeMillis() / 1000);
            m.put("receive_date", 0);
            room.with("pointers").put(Long.toString(me), m.path("id").asLong());
            ObjectNode out = obj();
            out.put("success", true);
            out.set("message", SocialHandlers.messageOut(store, m, room));
            out.set("room", obj().put("id", room.path("id").asLong()).put("type", room.path("type").asInt()));
            out.put("user_world_id", me);
            out.set("user", store.publicUser(user, user));
            out.set("user_worlds_ids", room.path("users"));
            for (JsonNode id : room.path("users")) server.getRoomOperations("user:" + id.asLong()).sendEvent("send_message_response_v2", out);
        });
        on("change_room_status_request", (client, user, data) -> {
            ObjectNode room = (ObjectNode) SocialHandlers.room(store, data.path("room_id").asLong());
            long me = user.path("user_world_id").asLong();
            if (room == null || !Store.contains(room.path("users"), me)) return;
            if (data.path("in_room_screen").asBoolean() || data.path("in_room_screen").asInt() == 1) {
                long last = 0;
                for (JsonNode m : store.social.path("messages")) if (m.path("room_id").asLong() == room.path("id").asLong()) last = m.path("id").asLong();
                room.with("pointers").put(Long.toString(me), last);
                client.set("in_room", room.path("id").asLong());
            } else {
                client.del("in_room");
            }
            ObjectNode out = obj();
            out.put("success", true);
            out.put("user_world_id", me);
            out.put("other_user_pointer", room.path("pointers").path(Long.toString(me)).asLong());
            out.put("room_id", room.path("id").asLong());
            for (JsonNode id : room.path("users")) {
                if (id.asLong() != me) server.getRoomOperations("user:" + id.asLong()).sendEvent("notify_updated_room", out);
            }
        });
        on("notify_message_received", (client, user, data) -> {
            for (JsonNode m : store.social.path("messages")) {
                if (m.path("id").asLong() == data.path("message_id").asLong() && m.path("receive_date").asLong() == 0)
                    ((ObjectNode) m).put("receive_date", data.path("receive_date").asLong());
            }
        });

        // ---- remote editor ----
        on("bind_editor_client", (client, user, data) -> {
            String token = data.path("token").asText("");
            if (token.isEmpty()) token = Wsse.hex(Wsse.sha1((user.path("user_world_id").asText() + ":" + store.nextId()).getBytes())).substring(0, 12);
            ObjectNode session = editors.computeIfAbsent(token, t -> obj());
            session.put("user_world_id", user.path("user_world_id").asLong());
            session.put("mode", data.path("edit").asBoolean() ? "edit" : "create");
            session.put("status", "bound");
            client.set("editor_token", token);
            client.sendEvent("bind_editor_response", obj().put("success", true).put("token", token));
        });
        on("editor_send_image", (client, user, data) -> editorUpdate(client, content -> {
            content.put("cover", data.path("image_url").asText(data.path("image_base64").asText("")));
        }));
        on("editor_send_external_content", (client, user, data) -> editorUpdate(client, content -> {
            String html = content.path("html").asText("") + data.path("iframe").asText("<a href=\"" + data.path("url").asText() + "\"></a>");
            content.put("html", html);
        }));
        on("editor_content_request", (client, user, data) -> {
            ObjectNode session = editor(client);
            if (session == null) return;
            client.sendEvent("editor_content_response", obj().put("success", true).set("content", session.with("content")));
        });
        on("editor_cancel_operation", (client, user, data) -> editorUpdate(client, content -> content.removeAll()));
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop();
    }

    // ---- plumbing ----

    /** Registers an event that needs a signed socket; the handler runs under the store's lock. */
    private void on(String event, Handler handler) {
        server.addEventListener(event, Object.class, (client, data, ack) -> {
            Long id = client.get("user_world_id");
            if (id == null) return;
            synchronized (store) {
                ObjectNode user = store.userById(id);
                if (user == null) return;
                WikiQuizServer.socketEventsHeard.add(event);
                try {
                    handler.handle(client, user, parse(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static JsonNode parse(Object data) {
        try {
            if (data instanceof String) return Store.M.readTree((String) data);
            if (data != null) return Store.M.valueToTree(data);
        } catch (Exception e) {
            // Not JSON: treated as no data.
        }
        return obj();
    }

    private ObjectNode reaction(ObjectNode user, JsonNode data) {
        long doc = data.path("document_id").asLong();
        if (store.document(doc) == null) return null;
        return store.reaction(user.path("user_world_id").asLong(), doc);
    }

    private ObjectNode viewing(ObjectNode r) {
        int total = store.document(r.path("document_id").asLong()).path("time_completable_total").asInt();
        ObjectNode out = obj();
        out.put("success", true);
        out.put("document_id", r.path("document_id").asLong());
        out.put("time_completable_remaining", Math.max(0, total - (int) (r.path("elapsed_ms").asLong() / 1000)));
        out.put("read", r.path("read").asBoolean());
        out.put("completed", r.path("completed").asBoolean());
        return out;
    }

    private ArrayNode mentions(String text) {
        ArrayNode out = arr();
        Matcher m = MENTION.matcher(text);
        List<Long> seen = new ArrayList<>();
        while (m.find()) {
            ObjectNode u = store.userByLogin(m.group(1));
            if (u != null && !seen.contains(u.path("user_world_id").asLong())) {
                seen.add(u.path("user_world_id").asLong());
                out.addObject().put("id", u.path("user_world_id").asLong()).put("label", u.path("username").asText());
            }
        }
        return out;
    }

    /** The room a message goes to: room_id, else the private room with user_id (made if new), else support. */
    private ObjectNode chatRoom(ObjectNode user, JsonNode data) {
        long me = user.path("user_world_id").asLong();
        ArrayNode rooms = (ArrayNode) store.social.withArray("rooms");
        if (data.path("room_id").asLong() > 0) {
            ObjectNode room = (ObjectNode) SocialHandlers.room(store, data.path("room_id").asLong());
            return room != null && Store.contains(room.path("users"), me) ? room : null;
        }
        long other;
        int type;
        if (data.path("is_support").asBoolean()) {
            other = store.world.path("support_user_world_id").asLong();
            type = 3;
        } else {
            other = data.path("user_id").asLong();
            type = 1;
        }
        if (store.userById(other) == null || other == me) return null;
        for (JsonNode r : rooms) {
            if (r.path("type").asInt() == type && r.path("users").size() == 2 && Store.contains(r.path("users"), me)
                    && Store.contains(r.path("users"), other)) return (ObjectNode) r;
        }
        ObjectNode room = rooms.addObject();
        room.put("id", store.nextId());
        room.put("type", type);
        room.put("write_enabled", true);
        room.putArray("users").add(me).add(other);
        room.putObject("pointers");
        return room;
    }

    /** The editor page (served at /editor/{token}) saved the article: the app bound to that token hears the new state. */
    boolean pageWrites(String token, JsonNode article) {
        boolean bound = false;
        for (SocketIOClient client : server.getAllClients()) {
            if (!token.equals(client.get("editor_token"))) continue;
            synchronized (store) {
                editorUpdate(client, content -> content.setAll((ObjectNode) article));
            }
            bound = true;
        }
        return bound;
    }

    /** The world's login page (served at /login/third_party) was posted: the sockets not signed in yet hear the result. */
    void pageLogsIn(ObjectNode result) {
        for (SocketIOClient client : server.getAllClients()) {
            if (client.get("user_world_id") == null) client.sendEvent("LOGGED_IN", result);
        }
    }

    private ObjectNode editor(SocketIOClient client) {
        String token = client.get("editor_token");
        return token == null ? null : editors.get(token);
    }

    private interface ContentChange {
        void apply(ObjectNode content);
    }

    private void editorUpdate(SocketIOClient client, ContentChange change) {
        ObjectNode session = editor(client);
        if (session == null) return;
        ObjectNode content = session.with("content");
        change.apply(content);
        boolean valid = !content.path("html").asText("").isEmpty() || !content.path("cover").asText("").isEmpty();
        session.put("status", content.isEmpty() ? "cancelled" : "editing");
        ObjectNode out = obj();
        out.put("status", session.path("status").asText());
        out.put("valid_content", valid);
        out.put("mode", session.path("mode").asText());
        out.put("title", content.path("title").asText(""));
        client.sendEvent("editor_status_updated", out);
    }
}
