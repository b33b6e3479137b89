package wikiquiz.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The dispatcher of the REST side: every request under /api/v3 is matched against the route table
 * (method and path, as app.api.base.ApiEndpoints builds them), its X-WSSE header is checked unless the
 * route is public, and the handler's answer goes out in the envelope app.api.base.ResponseParser reads
 * ({@code success, message, result, expired_password, logout, version_error}; HTTP 503 while the
 * world is in maintenance).
 */
final class Api implements HttpHandler {

    static final String ROOT = "/api/v3";
    private static final int MAX_BODY = 8 * 1024 * 1024;

    interface Handler {
        ObjectNode handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.segments = pattern.substring(1).split("/");
            this.open = open;
            this.handler = handler;
        }
    }

    /** One request: its path variables, query, JSON body and the user the WSSE header signs for. */
    static final class Call {
        final Store store;
        final String method;
        final Map<String, String> vars = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final ObjectNode body;
        final byte[] raw;
        final String contentType;
        ObjectNode user;
        /** The world code or token the app sends with each request (its world-token header). */
        String worldToken;

        Call(Store store, String method, ObjectNode body, byte[] raw, String contentType) {
            this.store = store;
            this.method = method;
            this.body = body;
            this.raw = raw;
            this.contentType = contentType;
        }

        String var(String name) {
            return vars.get(name);
        }

        long varLong(String name) {
            return Long.parseLong(vars.get(name));
        }

        String q(String name, String def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int qInt(String name, int def) {
            try {
                return Integer.parseInt(q(name, Integer.toString(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonNode b(String name) {
            return body.path(name);
        }

        long userId() {
            return user == null ? 0 : user.path("user_world_id").asLong();
        }
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    Api(Store store) {
        this.store = store;
        AccountHandlers.register(this, store);
        PlayHandlers.register(this, store);
        DocumentHandlers.register(this, store);
        SocialHandlers.register(this, store);
    }

    /** A route that needs a signed user. */
    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    /** A route served without a user (setup, theme, translations, login itself). */
    void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    // ---- envelope ----

    static ObjectNode envelope(boolean success, String message) {
        ObjectNode out = Store.M.createObjectNode();
        out.put("success", success);
        out.put("message", message);
        out.put("expired_password", false);
        out.put("logout", false);
        out.put("version_error", false);
        return out;
    }

    static ObjectNode ok(JsonNode result) {
        ObjectNode out = envelope(true, "");
        if (result != null) out.set("result", result);
        return out;
    }

    static ObjectNode ok() {
        return ok(null);
    }

    static ObjectNode fail(String message) {
        return envelope(false, message);
    }

    static ObjectNode obj() {
        return Store.M.createObjectNode();
    }

    static ArrayNode arr() {
        return Store.M.createArrayNode();
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            byte[] raw = readBody(ex.getRequestBody());
            if (raw == null) {
                send(ex, 413, fail("Request too large"));
                return;
            }
            if (store.maintenance) {
                ex.sendResponseHeaders(503, -1);
                return;
            }
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            ObjectNode body = obj();
            if (raw.length > 0 && (contentType == null || !contentType.startsWith("multipart/"))) {
                try {
                    JsonNode parsed = Store.M.readTree(raw);
                    if (parsed instanceof ObjectNode) body = (ObjectNode) parsed;
                } catch (IOException e) {
                    send(ex, 400, fail("Malformed JSON body"));
                    return;
                }
            }
            Call call = new Call(store, method, body, raw, contentType);
            parseQuery(ex.getRequestURI().getRawQuery(), call.query);

            String[] segments = path.substring(ROOT.length()).replaceAll("^/+", "").split("/");
            for (int i = 0; i < segments.length; i++) segments[i] = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
            Route route = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                if (match(r, segments, call.vars)) {
                    pathKnown = true;
                    if (r.method.equals(method)) {
                        route = r;
                        break;
                    }
                }
                call.vars.clear();
            }
            if (route == null) {
                send(ex, pathKnown ? 405 : 404, fail((pathKnown ? "Method not allowed: " : "No such endpoint: ") + method + " " + path));
                return;
            }
            call.user = Wsse.authenticate(store, ex.getRequestHeaders().getFirst("X-WSSE"));
            call.worldToken = ex.getRequestHeaders().getFirst("world-token");
            if (!route.open && call.user == null) {
                ObjectNode refused = fail("Invalid credentials");
                refused.put("logout", true);
                send(ex, 401, refused);
                return;
            }
            ObjectNode reply;
            synchronized (store) {
                reply = route.handler.handle(call);
            }
            // A user whose password has expired (users.json) gets every answer so flagged, until UPDATE_USER sets a new one.
            if (call.user != null && call.user.path("password_expired").asBoolean()) reply.put("expired_password", true);
            send(ex, 200, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, fail(String.valueOf(e.getMessage())));
        } finally {
            ex.close();
        }
    }

    private static boolean match(Route r, String[] segments, Map<String, String> vars) {
        if (r.segments.length != segments.length) return false;
        for (int i = 0; i < segments.length; i++) {
            String p = r.segments[i];
            if (p.startsWith("{")) {
                if (segments[i].isEmpty()) return false;
                vars.put(p.substring(1, p.length() - 1), segments[i]);
            } else if (!p.equals(segments[i])) {
                return false;
            }
        }
        return true;
    }

    static void parseQuery(String rawQuery, Map<String, String> into) {
        if (rawQuery == null) return;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) return null;
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, JsonNode json) throws IOException {
        byte[] bytes = Store.M.writeValueAsBytes(json);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
