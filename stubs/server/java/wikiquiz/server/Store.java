package wikiquiz.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in's data: the JSON files of stubs/server/data, read once at start and then kept in memory,
 * where what the app posts is added (comments, games, questions, messages, follows, ...). Nothing is
 * written back to the files, so every start begins from the same data.
 */
final class Store {

    static final ObjectMapper M = new ObjectMapper();

    final ObjectNode world;      // world.json: the world, its theme, setup, translations, icons, legal texts
    final ArrayNode users;       // users.json
    final ObjectNode play;       // play.json: categories, levels, achievements, rankings, groups
    final ArrayNode questions;   // questions.json
    final ObjectNode docs;       // documents.json: the documentation tree, paths, tags, external assets
    final ObjectNode social;     // social.json: chat rooms and messages, comments, notifications, feed

    /** Games played (individual, own, documentation, challenges), as the app sent them. */
    final ArrayNode games = M.createArrayNode();
    /** Share links made with OBTAIN_LINK. */
    final ArrayNode links = M.createArrayNode();
    /** Reading state and reactions per user and document: likes, favourites, ratings, views. */
    final ArrayNode reactions = M.createArrayNode();
    /** Searches sent with SEARCH_DOCUMENTS, per user. */
    final ArrayNode searches = M.createArrayNode();
    /** Push endpoints registered with SNS_*. */
    final ArrayNode pushTokens = M.createArrayNode();

    private final AtomicLong ids = new AtomicLong(100000);
    volatile boolean maintenance;
    /** Ends a user's session, signing out the user's sockets (the socket side sets it; a logout's request calls it). */
    volatile java.util.function.LongConsumer signOut = id -> { };

    Store(Path dir) throws IOException {
        world = (ObjectNode) read(dir, "world.json");
        users = (ArrayNode) read(dir, "users.json").get("users");
        play = (ObjectNode) read(dir, "play.json");
        questions = (ArrayNode) read(dir, "questions.json").get("questions");
        docs = (ObjectNode) read(dir, "documents.json");
        social = (ObjectNode) read(dir, "social.json");
        games.addAll((ArrayNode) play.path("games")); // seeded games (play.json "games"), e.g. a challenge waiting for its opponent
        maintenance = world.path("maintenance").asBoolean(false);
    }

    private static JsonNode read(Path dir, String name) throws IOException {
        return M.readTree(Files.readAllBytes(dir.resolve(name)));
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String worldToken() {
        return world.path("world").path("world_token").asText();
    }

    // ---- lookups ----

    ObjectNode userByLogin(String login) {
        if (login == null) return null;
        for (JsonNode u : users) {
            if (login.equalsIgnoreCase(u.path("login_username").asText())
                    || login.equalsIgnoreCase(u.path("username").asText())
                    || login.equalsIgnoreCase(u.path("email").asText())) {
                return (ObjectNode) u;
            }
        }
        return null;
    }

    ObjectNode userById(long id) {
        for (JsonNode u : users) {
            if (u.path("user_world_id").asLong() == id || u.path("id").asLong() == id) return (ObjectNode) u;
        }
        return null;
    }

    /** The user as the app reads it: the stored fields less the secrets, with the follow counts. */
    ObjectNode publicUser(JsonNode u, JsonNode viewer) {
        ObjectNode out = u.deepCopy();
        out.remove("password");
        out.remove("password_hash");
        out.remove("sha_password");
        out.remove("access_token");
        out.remove("follows");
        long id = u.path("user_world_id").asLong();
        int followers = 0;
        for (JsonNode other : users) {
            if (contains(other.path("follows"), id)) followers++;
        }
        out.put("followers", followers);
        out.put("following", viewer != null && contains(viewer.path("follows"), id));
        out.put("following_count", u.path("follows").size());
        out.put("points", userPoints(u));
        // The user's level record: the app keeps it with the user (UserTable's "level" relation) and saves it.
        ObjectNode level = levelOf(u);
        // The user's progress within the level, from 0 to 1 (LevelTable's progress column, which can't be null).
        long min = level.path("min_points").asLong(), max = level.path("max_points").asLong(min);
        level.put("progress", max <= min ? 1f : Math.min(1f, (userPoints(u) - min) / (float) (max - min)));
        out.set("level", level);
        // Its place in the general ranking and its challenges (UserTable's rank and num_challenges_* columns).
        out.put("rank", PlayHandlers.position(this, u));
        int won = 0, even = 0, lost = 0, pending = 0;
        synchronized (games) {
            for (JsonNode g : games) {
                if (!"challenge".equals(g.path("kind").asText())) continue;
                boolean creator = g.path("user_world_id").asLong() == id;
                if (!creator && g.path("opponent_id").asLong() != id) continue;
                if (!g.path("opponent_finished").asBoolean()) {
                    if (!creator && g.path("finished").asBoolean()) pending++;
                    continue;
                }
                long mine = creator ? g.path("total_points").asLong() : g.path("opponent_points").asLong();
                long theirs = creator ? g.path("opponent_points").asLong() : g.path("total_points").asLong();
                if (mine > theirs) won++;
                else if (mine < theirs) lost++;
                else even++;
            }
        }
        out.put("num_challenges_won", won);
        out.put("num_challenges_even", even);
        out.put("num_challenges_lost", lost);
        out.put("num_challenges_pending", pending);
        // The share of the world's documents the user completed (completed_percentage, world_completed).
        List<ObjectNode> all = allDocuments();
        int done = 0;
        synchronized (reactions) {
            for (JsonNode r : reactions)
                if (r.path("user_world_id").asLong() == id && r.path("completed").asBoolean() && document(r.path("document_id").asLong()) != null) done++;
        }
        float percentage = all.isEmpty() ? 0 : 100f * done / all.size();
        out.put("completed_percentage", percentage);
        out.put("world_completed", percentage >= world.path("world").path("world_complete_percentage").asInt(100));
        // Flags the stored user may lack, at their defaults.
        if (!out.has("email_notifications")) out.put("email_notifications", true);
        if (!out.has("is_chat_assistant")) out.put("is_chat_assistant", false);
        if (!out.has("is_valid_email")) out.put("is_valid_email", true);
        if (!out.has("force_password_change")) out.put("force_password_change", false);
        return out;
    }

    /** The level named by the user's level_id, else the one its points reach. */
    ObjectNode levelOf(JsonNode u) {
        for (JsonNode l : play.path("levels"))
            if (u.hasNonNull("level_id") && l.path("id").asLong() == u.path("level_id").asLong()) return l.deepCopy();
        return PlayHandlers.level(this, userPoints(u), 0);
    }

    static boolean contains(JsonNode array, long value) {
        for (JsonNode n : array) if (n.asLong() == value) return true;
        return false;
    }

    static void removeValue(ArrayNode array, long value) {
        for (Iterator<JsonNode> it = array.elements(); it.hasNext(); ) {
            if (it.next().asLong() == value) it.remove();
        }
    }

    /** A user's points: those in the data plus their games, accepted questions and reviews since the start. */
    long userPoints(JsonNode u) {
        long points = u.path("points").asLong();
        long id = u.path("user_world_id").asLong();
        synchronized (games) {
            for (JsonNode g : games) if (g.path("user_world_id").asLong() == id) points += g.path("total_points").asLong();
        }
        synchronized (questions) {
            for (JsonNode q : questions) {
                if (q.path("author_id").asLong() == id && "accepted".equals(q.path("state").asText()))
                    points += play.path("question_added_points").asLong();
                for (JsonNode r : q.path("reviews"))
                    if (r.path("user_world_id").asLong() == id) points += play.path("question_review_points").asLong();
            }
        }
        return points;
    }

    ObjectNode category(long id) {
        for (JsonNode c : play.path("categories")) if (c.path("id").asLong() == id) return (ObjectNode) c;
        return null;
    }

    /** Finds a document (at any depth) in the documentation tree. */
    ObjectNode document(long id) {
        return findDocument(docs.path("tree"), id);
    }

    private static ObjectNode findDocument(JsonNode folder, long id) {
        for (JsonNode d : folder.path("documents")) if (d.path("id").asLong() == id) return (ObjectNode) d;
        for (JsonNode f : folder.path("folders")) {
            ObjectNode found = findDocument(f, id);
            if (found != null) return found;
        }
        return null;
    }

    ObjectNode folder(long id) {
        return findFolder(docs.path("tree"), id);
    }

    private static ObjectNode findFolder(JsonNode folder, long id) {
        if (folder.path("id").asLong() == id) return (ObjectNode) folder;
        for (JsonNode f : folder.path("folders")) {
            ObjectNode found = findFolder(f, id);
            if (found != null) return found;
        }
        return null;
    }

    /** Every document of the tree, in tree order. */
    List<ObjectNode> allDocuments() {
        List<ObjectNode> out = new ArrayList<>();
        collect(docs.path("tree"), out);
        return out;
    }

    private static void collect(JsonNode folder, List<ObjectNode> out) {
        for (JsonNode d : folder.path("documents")) out.add((ObjectNode) d);
        for (JsonNode f : folder.path("folders")) collect(f, out);
    }

    /** The reaction record of one user on one document, made when first asked for. */
    ObjectNode reaction(long userId, long documentId) {
        synchronized (reactions) {
            for (JsonNode r : reactions) {
                if (r.path("user_world_id").asLong() == userId && r.path("document_id").asLong() == documentId)
                    return (ObjectNode) r;
            }
            ObjectNode r = reactions.addObject();
            r.put("user_world_id", userId);
            r.put("document_id", documentId);
            return r;
        }
    }

    List<ObjectNode> reactionsOn(long documentId) {
        List<ObjectNode> out = new ArrayList<>();
        synchronized (reactions) {
            for (JsonNode r : reactions) if (r.path("document_id").asLong() == documentId) out.add((ObjectNode) r);
        }
        return out;
    }

    ArrayNode comments() {
        return (ArrayNode) social.withArray("comments");
    }

    /** Non-removed comments of a document, oldest first. */
    List<ObjectNode> commentsOf(long documentId) {
        List<ObjectNode> out = new ArrayList<>();
        synchronized (social) {
            for (JsonNode c : comments()) {
                if (c.path("document_id").asLong() == documentId && !c.path("removed").asBoolean()) out.add((ObjectNode) c);
            }
        }
        return out;
    }

    ObjectNode comment(long id) {
        synchronized (social) {
            for (JsonNode c : comments()) if (c.path("id").asLong() == id) return (ObjectNode) c;
        }
        return null;
    }
}
