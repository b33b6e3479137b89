/*
 * Starts and stops a local HTTPS server, bound to the loopback address and using the key from a
 * PKCS12 keystore, next to a SocketSide on its own port, with both sharing one Store loaded from
 * the data folder. start() does nothing while the server is running; stop() shuts the socket side,
 * the server and its 8-thread pool, then clears them so that start() can run again. The editor and
 * login handlers call into the socket field and depend on start() having finished. setMaintenance,
 * questions and documents read the store, so start() must have run at least once. A file request
 * is answered from DocumentHandlers.file by its numeric folder, then from data/files, then from a
 * document whose url ends with the path (its article_html), then for folder 0 with a 48x48 PNG
 * coloured from the name's hash; otherwise it gets 404.
 */
package wikiquiz.server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (a game's server, not rebuilt here): a plain local server that the app
 * runs against. It serves the REST endpoints of app.api.base.ApiEndpoints over HTTPS on
 * https://localhost:8443/api/v3 (self-signed certificate for localhost: stubs/server/localhost.p12,
 * password "wikiquiz"; the app's JVM trusts stubs/server/localhost-trust.p12, same password) and the
 * socket.io events of app.socket.SocketHelper on http://localhost:8444 (netty-socketio). Its answers are
 * computed from the JSON files in stubs/server/data and from what the app sends, which it keeps in memory
 * for as long as it runs. It listens on the loopback interface only.
 *
 * <p>Run: {@code java -cp <test class path> wikiquiz.server.WikiQuizServer [httpsPort [socketPort [dataDir]]]}
 * from the project root. Tests: {@code new WikiQuizServer(8443, 8444, Paths.get("stubs/server/data")).start()}
 * and {@code stop()}.
 */
public final class WikiQuizServer {

    public static final int DEFAULT_HTTPS_PORT = 8443;
    public static final int DEFAULT_SOCKET_PORT = 8444;
    /** The keystore with the localhost certificate and its key, relative to the project root. */
    public static final String KEYSTORE = "stubs/server/localhost.p12";
    /** The trust store holding that certificate alone, for the JVM that runs the app. */
    public static final String TRUSTSTORE = "stubs/server/localhost-trust.p12";
    /** Password of both stores (PKCS12). */
    public static final String KEYSTORE_PASSWORD = "wikiquiz";

    private final int httpsPort;
    private final int socketPort;
    private final Path dataDir;
    private final Path keystore;

    private Store store;
    private HttpsServer https;
    private ExecutorService executor;
    private SocketSide socket;

    public WikiQuizServer() {
        this(DEFAULT_HTTPS_PORT, DEFAULT_SOCKET_PORT, Paths.get("stubs/server/data"));
    }

    /** The paths of the files (images, documents) the app has asked for, in order. */
    public final java.util.List<String> filesAsked = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    /** The events the socket side handled for a signed socket, in order. */
    public static final java.util.List<String> socketEventsHeard = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    public WikiQuizServer(int httpsPort, int socketPort, Path dataDir) {
        this(httpsPort, socketPort, dataDir, dataDir.resolveSibling("localhost.p12"));
    }

    public WikiQuizServer(int httpsPort, int socketPort, Path dataDir, Path keystore) {
        this.httpsPort = httpsPort;
        this.socketPort = socketPort;
        this.dataDir = dataDir;
        this.keystore = keystore;
    }

    /** Loads the data files afresh and starts both sides. */
    public synchronized void start() throws Exception {
        if (https != null) return;
        store = new Store(dataDir);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext(Api.ROOT, new Api(store));
        https.createContext("/files/", ex -> {
            try {
                filesAsked.add(ex.getRequestURI().getPath());
                String[] parts = ex.getRequestURI().getPath().split("/");
                Object[] file = parts.length >= 3 ? DocumentHandlers.file(Long.parseLong(parts[2])) : null;
                // Folder 0's documents (the files the data files name) are in data/files.
                Path stored = parts.length >= 4 && parts[2].equals("0") ? dataDir.resolve("files").resolve(parts[3]) : null;
                if (file == null && stored != null && Files.isRegularFile(stored)) file = new Object[] {parts[3], Files.readAllBytes(stored)};
                // An article's body is its data's article_html, served at the article's url.
                if (file == null && stored != null) {
                    for (com.fasterxml.jackson.databind.node.ObjectNode d : store.allDocuments()) {
                        if (!d.has("article_html") || !d.path("url").asText().endsWith(ex.getRequestURI().getPath())) continue;
                        file = new Object[] {parts[3], d.path("article_html").asText().getBytes(java.nio.charset.StandardCharsets.UTF_8)};
                        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                        break;
                    }
                }
                if (file == null && parts.length >= 4 && parts[2].equals("0")) {
                    // Folder 0 holds the world's art (icons, avatars, levels) named in the data files: a plain
                    // placeholder image, its colour taken from the name so that different images tell apart.
                    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
                    java.awt.Graphics graphics = image.getGraphics();
                    graphics.setColor(java.awt.Color.getHSBColor((parts[3].hashCode() & 0xff) / 255f, 0.5f, 0.8f));
                    graphics.fillRect(0, 0, 48, 48);
                    java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                    javax.imageio.ImageIO.write(image, "png", png);
                    file = new Object[] {parts[3], png.toByteArray()};
                }
                if (file == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] data = (byte[]) file[1];
                ex.sendResponseHeaders(200, data.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(data);
                }
            } catch (NumberFormatException e) {
                ex.sendResponseHeaders(404, -1);
            } finally {
                ex.close();
            }
        });
        // The article editor's page: a plain editable page; what it saves (title, html, cover) goes to the editor session.
        https.createContext("/editor/", ex -> {
            try {
                String token = ex.getRequestURI().getPath().substring("/editor/".length());
                byte[] out = "<html><body><h1 contenteditable></h1><div contenteditable></div></body></html>".getBytes("UTF-8");
                if ("POST".equals(ex.getRequestMethod())) {
                    boolean bound = socket.pageWrites(token, Store.M.readTree(ex.getRequestBody()));
                    out = ("{\"success\":" + bound + "}").getBytes("UTF-8");
                }
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            } finally {
                ex.close();
            }
        });
        // The login page of a world whose users sign in through it (third_party_by_code): user and password fields. What
        // is posted is checked against the users, and the sockets waiting to sign in hear the result as LOGGED_IN.
        https.createContext("/login/third_party", ex -> {
            try {
                String page = "<html><body><form method=\"post\"><input name=\"username\"><input type=\"password\" name=\"password\">"
                        + "<button>Entrar</button></form></body></html>";
                if ("POST".equals(ex.getRequestMethod())) {
                    java.util.Map<String, String> form = new java.util.LinkedHashMap<>();
                    Api.parseQuery(new String(ex.getRequestBody().readAllBytes(), "UTF-8"), form);
                    // The app signs in with the password in the form the stand-in keeps it (its SHA-1 hex, a WSSE secret).
                    String secret = Wsse.hex(Wsse.sha1(form.getOrDefault("password", "").getBytes("UTF-8")));
                    com.fasterxml.jackson.databind.node.ObjectNode result = Store.M.createObjectNode();
                    synchronized (store) {
                        com.fasterxml.jackson.databind.node.ObjectNode user = store.userByLogin(form.get("username"));
                        result.put("success", user != null && Wsse.secrets(user).contains(secret));
                        if (result.path("success").asBoolean()) result.put("username", user.path("login_username").asText()).put("password", secret);
                    }
                    socket.pageLogsIn(result);
                    page = page.replace("<form", result.path("success").asBoolean() ? "<p>Sesión iniciada</p><form" : "<p>Usuario o contraseña incorrectos</p><form");
                }
                byte[] out = page.getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            } finally {
                ex.close();
            }
        });
        executor = Executors.newFixedThreadPool(8);
        https.setExecutor(executor);
        https.start();
        socket = new SocketSide(store, socketPort);
        socket.start();
    }

    public synchronized void stop() {
        if (https == null) return;
        socket.stop();
        https.stop(0);
        executor.shutdownNow();
        https = null;
        socket = null;
        executor = null;
    }

    /** Puts the world in maintenance (every REST call gets HTTP 503) or takes it out. */
    public void setMaintenance(boolean on) {
        store.maintenance = on;
    }

    /** The questions the stand-in keeps (with their state, author and reviews), as JSON. */
    public String questions() {
        synchronized (store) {
            return store.questions.toString();
        }
    }

    /** The documentation the stand-in keeps (the tree with what users created), as JSON. */
    public String documents() {
        synchronized (store) {
            return store.docs.toString();
        }
    }

    public String apiRoot() {
        return "https://localhost:" + httpsPort + Api.ROOT;
    }

    public String socketUrl() {
        return "http://localhost:" + socketPort;
    }

    private SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public static void main(String[] args) throws Exception {
        int httpsPort = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_HTTPS_PORT;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_SOCKET_PORT;
        Path data = Paths.get(args.length > 2 ? args[2] : "stubs/server/data");
        WikiQuizServer server = new WikiQuizServer(httpsPort, socketPort, data);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("WikiQuiz stand-in: REST " + server.apiRoot() + ", socket.io " + server.socketUrl()
                + ", data " + data.toAbsolutePath());
    }
}
