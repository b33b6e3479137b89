package wikiquiz.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static wikiquiz.server.Api.arr;
import static wikiquiz.server.Api.fail;
import static wikiquiz.server.Api.obj;
import static wikiquiz.server.Api.ok;

/**
 * Categories, levels, games (individual, own, documentation, challenges), questions, rankings and
 * achievements. Every finished game is kept in Store.games, so it counts in the user's points, levels,
 * rankings and statistics.
 */
final class PlayHandlers {

    private PlayHandlers() {
    }

    static void register(Api api, Store s) {
        // ---- categories ----
        api.on("POST", "/categories/item/{wt}", c -> ok(obj().set("categories", withProgress(s, c.user, categories(s, 0, false)))));
        api.on("POST", "/categories/item/{wt}/{cat}", c -> ok(obj().set("categories", withProgress(s, c.user, categories(s, c.varLong("cat"), false)))));
        api.on("POST", "/categories/wiki/{wt}", c -> ok(obj().set("categories", withProgress(s, c.user, categories(s, 0, true)))));
        api.on("POST", "/categories/wiki/{wt}/{cat}", c -> ok(obj().set("categories", withProgress(s, c.user, categories(s, c.varLong("cat"), true)))));
        api.on("POST", "/categories/info", c -> {
            ObjectNode u = c.b("user_world_id").asLong() != 0 ? s.userById(c.b("user_world_id").asLong()) : c.user;
            if (u == null) return fail("Usuario no encontrado");
            return ok(obj().set("categories_user", userCategoryItems(s, u)));
        });
        api.on("POST", "/completeness", c -> {
            ArrayNode cats = userCategories(s, c.user);
            long answers = 0, correct = 0, questions = 0;
            for (JsonNode cat : cats) {
                answers += cat.path("total_answers").asLong();
                correct += cat.path("correct_answers").asLong();
                questions += cat.path("total_questions").asLong();
            }
            ObjectNode r = obj();
            r.put("total_answers", answers);
            r.put("correct_answers", correct);
            r.put("incorrect_answers", answers - correct);
            r.put("total_questions", questions);
            r.put("progress", questions == 0 ? 0 : Math.min(100, 100 * correct / questions));
            r.set("categories", cats);
            return ok(r);
        });

        // ---- levels ----
        api.on("POST", "/levels/list/{wt}", c -> {
            ArrayNode levels = arr();
            ObjectNode mine = level(s, s.userPoints(c.user), 0);
            for (JsonNode l : s.play.path("levels")) {
                ObjectNode out = l.deepCopy();
                out.put("user_level", l.path("id").asLong() == mine.path("id").asLong());
                levels.add(out);
            }
            return ok(obj().set("levels", levels));
        });
        api.on("GET", "/levels/mine/{wt}", c -> ok(myLevel(s, c.user)));
        api.on("POST", "/levels/up", c -> {
            long points = s.userPoints(c.user);
            ObjectNode lvl = level(s, points, 0);
            c.user.put("level_id", lvl.path("id").asLong());
            ObjectNode r = obj();
            r.set("level", lvl);
            r.set("next_level", level(s, points, 1));
            return ok(r);
        });

        // ---- games ----
        api.on("POST", "/games/individual/new", c -> {
            long cat = c.b("category_id").asLong(0);
            List<JsonNode> pool = approved(s, cat);
            ObjectNode r = newGame(s, c, "individual", cat, 0, pool);
            // In a world played as an assessment each game is one of the user's tries.
            if ("ASSESSMENT".equals(s.world.path("world").path("world_mode").asText())) game(s, r.path("game").path("game_id").asLong()).put("assessment", true);
            return ok(r);
        });
        api.on("POST", "/games/individual/send", c -> {
            ObjectNode g = finish(s, c);
            if (g == null) return fail("Partida no encontrada");
            ObjectNode r = obj();
            r.set("user", s.publicUser(c.user, c.user));
            r.set("game", gameOut(g));
            return ok(r);
        });
        api.on("GET", "/games/own/{id}/new", c -> {
            long id = c.varLong("id");
            ObjectNode doc = ownDocument(s, id);
            List<JsonNode> pool = doc != null ? documentQuestions(s, doc) : approved(s, id);
            ObjectNode r = newGame(s, c, "own", doc == null ? id : 0, doc == null ? 0 : doc.path("id").asLong(), pool);
            if (doc != null) r.put("document_id", doc.path("id").asLong());
            if (doc != null && "POLL".equals(doc.path("type").asText())) {
                for (JsonNode q : r.path("game").path("questions")) {
                    ((ObjectNode) q).set("answers_data", votes(s, doc.path("id").asLong(), q.path("id").asLong()));
                    int mine = chosen(s, doc.path("id").asLong(), q.path("id").asLong(), c.userId());
                    if (mine > 0) ((ObjectNode) q).put("review_selected_answer", mine);
                }
            }
            return ok(r);
        });
        Api.Handler completeOwn = c -> {
            ObjectNode g = finish(s, c);
            if (g == null) return fail("Partida no encontrada");
            long doc = g.path("document_id").asLong();
            ObjectNode r = obj();
            r.set("user", s.publicUser(c.user, c.user));
            r.put("document_id", doc);
            // The user's finished games on the document, newest first: the app takes the first as the one just played.
            ArrayNode games = arr();
            for (JsonNode other : s.games) {
                if (other.path("document_id").asLong() == doc && other.path("user_world_id").asLong() == c.userId()
                        && other.path("finished").asBoolean()) games.insert(0, gameOut(other));
            }
            r.set("games", games);
            return ok(r);
        };
        api.on("POST", "/games/own/{id}/complete", completeOwn);
        api.on("POST", "/documents/{id}/complete", completeOwn);
        api.on("POST", "/games/documentation/new", c -> {
            ObjectNode doc = s.document(c.b("document_id").asLong());
            if (doc == null) return fail("Documento no encontrado");
            ObjectNode r = newGame(s, c, "documentation", 0, doc.path("id").asLong(), documentQuestions(s, doc));
            r.put("document_id", doc.path("id").asLong());
            return ok(r);
        });
        api.on("POST", "/games/documentation/complete", c -> {
            ObjectNode g = finish(s, c);
            if (g == null) return fail("Partida no encontrada");
            ObjectNode r = obj();
            r.set("user", s.publicUser(c.user, c.user));
            r.put("document_id", g.path("document_id").asLong());
            r.set("game", gameOut(g));
            ObjectNode best = g;
            for (JsonNode other : s.games) {
                if (other.path("document_id").asLong() == g.path("document_id").asLong()
                        && other.path("user_world_id").asLong() == c.userId() && other.path("finished").asBoolean()
                        && other.path("total_points").asLong() > best.path("total_points").asLong()) best = (ObjectNode) other;
            }
            r.set("best_game", gameOut(best));
            return ok(r);
        });
        api.on("POST", "/assessment/info", c -> {
            // tries: the assessment games the user started; game_completed: one of them was finished.
            int tries = 0;
            boolean completed = false;
            for (JsonNode g : s.games) {
                if (g.path("user_world_id").asLong() == c.userId() && g.path("assessment").asBoolean()) {
                    tries++;
                    completed |= g.path("finished").asBoolean();
                }
            }
            ObjectNode r = obj();
            r.put("tries", tries);
            r.put("game_completed", completed);
            return ok(r);
        });

        // ---- challenges ----
        api.on("POST", "/challenges/new", c -> {
            if (c.b("game_id").asLong() != 0) {
                ObjectNode challenge = game(s, c.b("game_id").asLong());
                if (challenge == null || challenge.path("opponent_id").asLong() != c.userId()) return fail("Reto no encontrado");
                ObjectNode r = obj();
                ObjectNode game = obj();
                game.put("game_id", challenge.path("game_id").asLong());
                game.put("opponent_points", challenge.path("total_points").asLong());
                game.set("category", categoryOut(s, challenge.path("category_id").asLong()));
                ArrayNode qs = arr();
                for (JsonNode qid : challenge.path("question_ids")) qs.add(questionOut(s, question(s, qid.asLong())));
                game.set("questions", qs);
                r.set("game", game);
                r.set("wildcards", s.play.path("wildcards"));
                return ok(r);
            }
            ObjectNode opponent = s.userById(c.b("challenge_user_id").asLong());
            if (opponent == null) return fail("Usuario no encontrado");
            long cat = c.b("category_id").asLong(0);
            ObjectNode r = newGame(s, c, "challenge", cat, 0, approved(s, cat));
            ObjectNode g = game(s, r.path("game").path("game_id").asLong());
            g.put("opponent_id", opponent.path("user_world_id").asLong());
            g.put("bet_stars", c.b("bet_stars").asInt());
            ((ObjectNode) r.path("game")).put("opponent_points", 0);
            return ok(r);
        });
        api.on("POST", "/challenges/send", c -> {
            long id = c.b("game").path("game_id").asLong();
            ObjectNode challenge = game(s, id);
            if (challenge == null) return fail("Reto no encontrado");
            if (challenge.path("opponent_id").asLong() == c.userId() && challenge.path("finished").asBoolean()) {
                // The challenged user's answer: kept on the challenge itself.
                Result res = score(c.b("game").path("questions"));
                challenge.put("opponent_points", res.points);
                challenge.put("opponent_correct_answers", res.correct);
                challenge.put("opponent_finished", true);
                challenge.set("opponent_answers", c.b("game").path("questions"));
                ObjectNode record = s.games.addObject();
                record.put("game_id", s.nextId());
                record.put("kind", "challenge_answer");
                record.put("user_world_id", c.userId());
                record.put("category_id", challenge.path("category_id").asLong());
                record.put("total_points", res.points);
                record.put("correct_answers", res.correct);
                record.put("incorrect_answers", res.incorrect);
                record.put("finished", true);
                record.set("answers", c.b("game").path("questions"));
            } else {
                finish(s, c);
            }
            return ok(obj().set("game", challengeOut(s, challenge, c.user)));
        });
        api.on("POST", "/challenges/info", c -> {
            ObjectNode challenge = game(s, c.b("game_id").asLong());
            if (challenge == null) return fail("Reto no encontrado");
            return ok(obj().set("game", challengeOut(s, challenge, c.user)));
        });
        api.on("POST", "/challenges/history", c -> {
            List<JsonNode> mine = new ArrayList<>();
            for (JsonNode g : s.games) {
                if ("challenge".equals(g.path("kind").asText()) && g.path("opponent_finished").asBoolean()
                        && (g.path("user_world_id").asLong() == c.userId() || g.path("opponent_id").asLong() == c.userId())) mine.add(g);
            }
            ArrayNode games = arr();
            int offset = c.b("offset").asInt(0), limit = c.b("limit").asInt(20);
            for (int i = mine.size() - 1 - offset; i >= 0 && games.size() < limit; i--) games.add(challengeOut(s, (ObjectNode) mine.get(i), c.user));
            return ok(obj().set("games", games));
        });
        api.on("POST", "/challenges/pending/{wt}", c -> {
            ArrayNode out = arr();
            for (JsonNode g : s.games) {
                if ("challenge".equals(g.path("kind").asText()) && g.path("finished").asBoolean()
                        && !g.path("opponent_finished").asBoolean()
                        && (g.path("opponent_id").asLong() == c.userId() || g.path("user_world_id").asLong() == c.userId()))
                    out.add(challengeOut(s, (ObjectNode) g, c.user));
            }
            return ok(obj().set("challenges", out));
        });

        // ---- questions ----
        api.on("POST", "/questions/new", c -> {
            JsonNode q = c.b("question");
            if (q.path("title").asText().isEmpty() || q.path("correct_answer").asText().isEmpty() || q.path("answer2").asText().isEmpty())
                return fail("Faltan datos de la pregunta");
            if (s.category(c.b("category_id").asLong()) == null) return fail("Categoría no encontrada");
            ObjectNode stored = s.questions.addObject();
            stored.put("id", s.nextId());
            stored.put("category_id", c.b("category_id").asLong());
            for (String key : new String[]{"title", "correct_answer", "answer2", "answer3", "answer4"})
                if (q.hasNonNull(key)) stored.put(key, q.path(key).asText());
            stored.put("qtype", 1);
            stored.put("state", "pending");
            stored.put("author_id", c.userId());
            stored.put("created_at", Store.now());
            stored.set("reviews", arr());
            ObjectNode r = questionStats(s, c.user);
            r.set("question", questionOut(s, stored));
            return ok(r);
        });
        api.on("POST", "/questions/pending", c -> {
            long cat = c.b("category_id").asLong(0);
            int limit = c.b("limit").asInt(10);
            ArrayNode out = arr();
            for (JsonNode q : s.questions) {
                if (out.size() >= limit) break;
                if (toReview(q, c.userId()) && (cat == 0 || q.path("category_id").asLong() == cat)) out.add(questionOut(s, q));
            }
            return ok(obj().set("questions", out));
        });
        api.on("POST", "/questions/review", c -> {
            int correct = 0, incorrect = 0;
            int needed = s.play.path("reviews_to_decide").asInt(1);
            for (JsonNode review : c.b("questions")) {
                ObjectNode q = question(s, review.path("id").asLong());
                if (q == null || !"pending".equals(q.path("state").asText()) || reviewedBy(q, c.userId())) continue;
                ObjectNode rv = q.withArray("reviews").addObject();
                rv.put("user_world_id", c.userId());
                rv.put("is_correct", review.path("is_correct").asBoolean());
                rv.put("review_calification", review.path("review_calification").asInt(0));
                if (review.path("is_correct").asBoolean()) correct++; else incorrect++;
                int yes = 0, no = 0;
                for (JsonNode r : q.path("reviews")) if (r.path("is_correct").asBoolean()) yes++; else no++;
                if (yes + no >= needed) q.put("state", yes >= no ? "accepted" : "rejected");
            }
            ObjectNode r = questionStats(s, c.user);
            r.put("user_points", s.userPoints(c.user));
            r.put("correct_questions", correct);
            r.put("incorrect_questions", incorrect);
            return ok(r);
        });
        api.on("POST", "/questions/info", c -> {
            ObjectNode q = question(s, c.b("question_id").asLong());
            if (q == null) return fail("Pregunta no encontrada");
            ObjectNode r = obj();
            int sum = 0, n = 0;
            for (JsonNode rv : q.path("reviews")) {
                if (rv.path("review_calification").asInt() > 0) {
                    sum += rv.path("review_calification").asInt();
                    n++;
                }
            }
            r.put("points", "accepted".equals(q.path("state").asText()) ? s.play.path("question_added_points").asLong() : 0);
            r.put("question_median", n == 0 ? 0 : (double) sum / n);
            ObjectNode info = obj();
            info.put("title", q.path("title").asText());
            info.put("question_status_type_id", statusId(q));
            r.set("question", info);
            return ok(r);
        });
        api.on("POST", "/statistics/{wt}", c -> ok(questionStats(s, c.user)));

        // ---- rankings ----
        api.on("POST", "/ranking/general/{wt}", c -> {
            ArrayNode rankings = arr();
            for (JsonNode def : s.play.path("rankings")) {
                ObjectNode rk = def.deepCopy();
                ArrayNode top = arr();
                for (ObjectNode u : ranked(s, 0)) {
                    if (top.size() >= 3) break;
                    top.addObject().set("user", rankingUser(s, u, c.user, 0));
                }
                rk.set("top", top);
                rankings.addObject().set("ranking", rk);
            }
            return ok(obj().set("rankings", rankings));
        });
        api.on("POST", "/ranking/category", c -> ok(rankingCategory(s, c, 0)));
        api.on("POST", "/ranking/group", c -> ok(rankingCategory(s, c, c.b("group_id").asLong())));
        api.on("GET", "/ranking/document/{doc}/{size}", c -> {
            long doc = c.varLong("doc");
            List<ObjectNode> players = playersOn(s, doc);
            ArrayNode ranking = arr();
            int position = 0;
            for (int i = 0; i < players.size(); i++) {
                ObjectNode u = players.get(i);
                if (u.path("user_world_id").asLong() == c.userId()) position = i + 1;
                if (ranking.size() < Integer.parseInt(c.var("size"))) {
                    ObjectNode p = rankingUser(s, u, c.user, 0);
                    p.put("points", bestOn(s, u, doc));
                    p.put("position", i + 1);
                    ranking.add(p);
                }
            }
            ObjectNode r = obj();
            r.put("position", position);
            r.set("ranking", ranking);
            return ok(r);
        });

        // ---- achievements ----
        api.on("POST", "/achievements/list/{wt}", c -> {
            ArrayNode out = arr();
            for (JsonNode a : s.play.path("achievements")) out.addObject().set("achievement", achievement(s, a, c.user));
            return ok(obj().set("achievements", out));
        });
        api.on("POST", "/achievements/get", c -> {
            for (JsonNode a : s.play.path("achievements")) {
                if (a.path("id").asLong() == c.b("achievement_id").asLong()) return ok(obj().set("achievement", achievement(s, a, c.user)));
            }
            return fail("Logro no encontrado");
        });
    }

    // ---- categories ----

    static ObjectNode categoryOut(Store s, long id) {
        ObjectNode cat = s.category(id);
        if (cat == null) return obj().put("id", id).put("name", "");
        ObjectNode out = cat.deepCopy();
        int total = 0;
        for (JsonNode q : s.questions) if (q.path("category_id").asLong() == id && "accepted".equals(q.path("state").asText())) total++;
        out.put("total_questions", total);
        boolean children = false;
        for (JsonNode other : s.play.path("categories")) if (other.path("parent_id").asLong() == id) children = true;
        out.put("has_children", children);
        return out;
    }

    private static ArrayNode categories(Store s, long parent, boolean wiki) {
        ArrayNode out = arr();
        for (JsonNode cat : s.play.path("categories")) {
            if (cat.path("parent_id").asLong(0) != parent) continue;
            if (wiki && !cat.path("wiki").asBoolean(true)) continue;
            out.add(categoryOut(s, cat.path("id").asLong()));
        }
        return out;
    }

    /**
     * The categories to play, each with the user's progress in it from 0 to 1 (as the play screens' wheels show it) and the
     * questions she can rate in it or in its subcategories (which a category with children opens).
     */
    static ArrayNode withProgress(Store s, JsonNode u, ArrayNode cats) {
        ArrayNode mine = userCategoryItems(s, u);
        for (JsonNode cat : cats) {
            ((ObjectNode) cat).put("progress", 0.0);
            for (JsonNode m : mine) {
                if (m.path("id").asLong() == cat.path("id").asLong()) ((ObjectNode) cat).put("progress", m.path("progress").asDouble());
            }
            int pending = 0;
            for (JsonNode q : s.questions) {
                JsonNode in = s.category(q.path("category_id").asLong());
                if (toReview(q, u.path("user_world_id").asLong()) && in != null
                        && (in.path("id").asLong() == cat.path("id").asLong() || in.path("parent_id").asLong() == cat.path("id").asLong())) pending++;
            }
            ((ObjectNode) cat).put("pending_questions", pending);
        }
        return cats;
    }

    /** The user's categories as the category lists read them (ColoredItem's progress, from 0 to 1). */
    static ArrayNode userCategoryItems(Store s, JsonNode u) {
        ArrayNode rows = userCategories(s, u);
        for (JsonNode row : rows) ((ObjectNode) row).put("progress", row.path("progress").asDouble() / 100);
        return rows;
    }

    /** Per category: the user's answers in finished games, against the category's questions (progress in percent, as the completeness screen reads it). */
    static ArrayNode userCategories(Store s, JsonNode u) {
        ArrayNode out = arr();
        long id = u.path("user_world_id").asLong();
        for (JsonNode cat : s.play.path("categories")) {
            ObjectNode row = categoryOut(s, cat.path("id").asLong());
            long answers = 0, correct = 0;
            for (JsonNode g : s.games) {
                if (g.path("user_world_id").asLong() == id && g.path("finished").asBoolean()
                        && g.path("category_id").asLong() == cat.path("id").asLong()) {
                    answers += g.path("correct_answers").asLong() + g.path("incorrect_answers").asLong();
                    correct += g.path("correct_answers").asLong();
                }
            }
            JsonNode seeded = u.path("category_stats").path(cat.path("id").asText());
            answers += seeded.path("total_answers").asLong();
            correct += seeded.path("correct_answers").asLong();
            row.put("total_answers", answers);
            row.put("correct_answers", correct);
            row.put("correct_ratio_progress", answers == 0 ? 0 : (int) (100 * correct / answers));
            long total = row.path("total_questions").asLong();
            row.put("progress", total == 0 ? 0 : (int) Math.min(100, 100 * correct / total));
            out.add(row);
        }
        return out;
    }

    // ---- levels ----

    /** The level for the points (offset 0) or the one after it (offset 1); an empty object past the last. */
    static ObjectNode level(Store s, long points, int offset) {
        JsonNode levels = s.play.path("levels");
        int index = 0;
        for (int i = 0; i < levels.size(); i++) if (levels.get(i).path("min_points").asLong() <= points) index = i;
        index += offset;
        return index < levels.size() ? levels.get(index).deepCopy() : obj();
    }

    private static ObjectNode myLevel(Store s, ObjectNode u) {
        long points = s.userPoints(u);
        ObjectNode lvl = level(s, points, 0), next = level(s, points, 1);
        ObjectNode r = obj();
        long min = lvl.path("min_points").asLong(), max = next.path("min_points").asLong(min);
        r.put("user_progress", max <= min ? 100 : (int) (100 * (points - min) / (max - min)));
        r.set("level", lvl);
        r.set("next_level", next);
        ArrayNode cats = arr();
        for (JsonNode row : userCategories(s, u)) cats.addObject().set("category", row);
        r.set("categories", cats);
        return r;
    }

    // ---- questions and games ----

    static ObjectNode question(Store s, long id) {
        for (JsonNode q : s.questions) if (q.path("id").asLong() == id) return (ObjectNode) q;
        return null;
    }

    private static List<JsonNode> approved(Store s, long category) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode q : s.questions) {
            if ("accepted".equals(q.path("state").asText()) && (category == 0 || q.path("category_id").asLong() == category)) out.add(q);
        }
        return out;
    }

    private static ObjectNode ownDocument(Store s, long id) {
        for (ObjectNode d : s.allDocuments()) {
            if (d.path("id").asLong() == id) return d;
            for (String key : new String[]{"own_game", "own_test", "own_poll"}) {
                if (d.path(key).path("id").asLong() == id) return d;
            }
        }
        // A path's own test or own game, which only its path holds.
        for (JsonNode p : s.docs.path("paths")) {
            for (String block : new String[]{"test", "game"}) {
                if (p.path(block).path("document").path("id").asLong() == id) return (ObjectNode) p.path(block).path("document");
            }
        }
        return null;
    }

    /** A poll question's votes: per option (answer_type 1 to 4), the finished games on the poll that chose it. */
    private static ArrayNode votes(Store s, long document, long question) {
        ArrayNode out = arr();
        for (int option = 1; option <= 4; option++) {
            int count = 0;
            for (JsonNode g : s.games) {
                if (g.path("document_id").asLong() != document || !g.path("finished").asBoolean()) continue;
                for (JsonNode a : g.path("answers")) if (a.path("question_id").asLong() == question && a.path("answer_type").asInt() == option) count++;
            }
            out.addObject().put("answer_type", option).put("count", count);
        }
        return out;
    }

    /** The option (answer_type) the user chose on a question in their latest finished game on the document, 0 if none. */
    private static int chosen(Store s, long document, long question, long user) {
        int option = 0;
        long at = -1;
        for (JsonNode g : s.games) {
            if (g.path("document_id").asLong() != document || g.path("user_world_id").asLong() != user
                    || !g.path("finished").asBoolean() || g.path("finished_at").asLong() < at) continue;
            for (JsonNode a : g.path("answers")) if (a.path("question_id").asLong() == question) { option = a.path("answer_type").asInt(); at = g.path("finished_at").asLong(); }
        }
        return option;
    }

    private static List<JsonNode> documentQuestions(Store s, JsonNode doc) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode id : doc.path("question_ids")) {
            ObjectNode q = question(s, id.asLong());
            if (q != null) out.add(q);
        }
        return out;
    }

    static ObjectNode questionOut(Store s, JsonNode q) {
        ObjectNode out = obj();
        if (q == null) return out;
        for (String key : new String[]{"id", "title", "correct_answer", "answer2", "answer3", "answer4", "qtype", "multimedia", "category_id"}) {
            if (q.has(key)) out.set(key, q.get(key));
        }
        out.put("status", statusId(q));
        // The question's category, as the app's question model links it (its colours paint the question).
        ObjectNode link = out.putArray("questionQuestionCategories").addObject();
        link.put("question_id", q.path("id").asLong());
        link.set("questionCategory", categoryOut(s, q.path("category_id").asLong()));
        out.put("points", s.play.path("question_points").asLong());
        out.put("time", s.world.path("world").path("question_response_max_time").asInt(20));
        // Its reviews so far and their average rating (0 without one), as the rating dialog reads them.
        int sum = 0, rated = 0;
        for (JsonNode rv : q.path("reviews")) {
            if (rv.path("review_calification").asInt() > 0) {
                sum += rv.path("review_calification").asInt();
                rated++;
            }
        }
        out.put("review_calification", rated == 0 ? 0.0 : (double) sum / rated);
        out.put("total_reviews", q.path("reviews").size());
        return out;
    }

    private static int statusId(JsonNode q) {
        switch (q.path("state").asText()) {
            case "accepted": return 2;
            case "rejected": return 3;
            default: return 1;
        }
    }

    private static boolean reviewedBy(JsonNode q, long user) {
        for (JsonNode r : q.path("reviews")) if (r.path("user_world_id").asLong() == user) return true;
        return false;
    }

    /** A question the user can rate: pending, another user's, and not reviewed by her yet. */
    private static boolean toReview(JsonNode q, long user) {
        return "pending".equals(q.path("state").asText()) && q.path("author_id").asLong() != user && !reviewedBy(q, user);
    }

    /** Starts a game on up to questions_per_game questions of the pool, in their data order. */
    private static ObjectNode newGame(Store s, Api.Call c, String kind, long category, long document, List<JsonNode> pool) {
        ObjectNode g = s.games.addObject();
        long id = s.nextId();
        g.put("game_id", id);
        g.put("kind", kind);
        g.put("user_world_id", c.userId());
        g.put("category_id", category);
        g.put("document_id", document);
        g.put("created_at", Store.now());
        g.put("finished", false);
        ArrayNode ids = g.putArray("question_ids");
        ArrayNode qs = arr();
        int max = s.play.path("questions_per_game").asInt(5);
        for (JsonNode q : pool) {
            if (qs.size() >= max) break;
            ids.add(q.path("id").asLong());
            qs.add(questionOut(s, q));
        }
        ObjectNode game = obj();
        game.put("game_id", id);
        game.set("category", categoryOut(s, category));
        game.set("questions", qs);
        ObjectNode r = obj();
        r.set("game", game);
        r.set("wildcards", wildcards(s, c.user));
        return r;
    }

    /** The user's wildcards: the world's allowance less what the user spent in sent games. */
    private static ObjectNode wildcards(Store s, JsonNode u) {
        ObjectNode out = s.play.path("wildcards").deepCopy();
        for (JsonNode g : s.games) {
            if (g.path("user_world_id").asLong() != u.path("user_world_id").asLong()) continue;
            JsonNode used = g.path("wildcards");
            for (String key : new String[]{"wildcard_time_extra", "wildcard_simplify", "wildcard_resolve"}) {
                if (used.has(key)) out.put(key, Math.max(0, out.path(key).asInt() - used.path(key).asInt()));
            }
        }
        return out;
    }

    static final class Result {
        long points;
        int correct;
        int incorrect;
    }

    /** Scores the answers the app sent: answer_type 1 is a right answer; the points are those it sent. */
    static Result score(JsonNode answers) {
        Result r = new Result();
        for (JsonNode a : answers) {
            if (a.path("answer_type").asInt() == 1) r.correct++; else r.incorrect++;
            r.points += a.path("points").asLong();
        }
        return r;
    }

    static ObjectNode game(Store s, long id) {
        for (JsonNode g : s.games) if (g.path("game_id").asLong() == id) return (ObjectNode) g;
        return null;
    }

    /** Records the sent game (body game{game_id, questions}, wildcards) on the started one. */
    private static ObjectNode finish(Store s, Api.Call c) {
        JsonNode sent = c.b("game");
        ObjectNode g = game(s, sent.path("game_id").asLong());
        if (g == null || g.path("user_world_id").asLong() != c.userId() || g.path("finished").asBoolean()) return null;
        Result res = score(sent.path("questions"));
        g.put("finished", true);
        g.put("finished_at", Store.now());
        g.put("total_points", res.points);
        g.put("correct_answers", res.correct);
        g.put("incorrect_answers", res.incorrect);
        g.set("answers", sent.path("questions"));
        if (c.body.has("wildcards")) g.set("wildcards", c.b("wildcards"));
        if (c.body.has("document_id") && g.path("document_id").asLong() == 0) g.put("document_id", c.b("document_id").asLong());
        return g;
    }

    static ObjectNode gameOut(JsonNode g) {
        ObjectNode out = obj();
        for (String key : new String[]{"game_id", "document_id", "total_points", "correct_answers", "incorrect_answers", "created_at", "finished_at"}) {
            out.set(key, g.path(key).isMissingNode() ? Store.M.getNodeFactory().numberNode(0) : g.path(key));
        }
        out.put("points", g.path("total_points").asLong());
        // Its times as the app's DocumentGameTable and GameDao read them.
        out.put("start_date", g.path("created_at").asLong());
        if (g.hasNonNull("finished_at")) out.put("end_date", g.path("finished_at").asLong());
        // A document's game is keyed by its document: the app's DocumentGameTable.documentId is its id column.
        out.put("id", g.path("document_id").asLong());
        // As the app's result model reads a game: its questions, the right answers and the mark out of 10.
        long answered = g.path("correct_answers").asLong() + g.path("incorrect_answers").asLong();
        out.put("total_questions", answered).put("answered_correctly", g.path("correct_answers").asLong());
        out.put("qualification", answered == 0 ? 0.0 : 10.0 * g.path("correct_answers").asLong() / answered);
        return out;
    }

    /**
     * A challenge as the app reads it: GameDao's columns and relations (id, user_id and user for its creator,
     * opponent_id and opponent for the other player than the viewer, user_points, opponent_points, game_result, bet_stars,
     * start_date, ...) and the fields of app.play.model.Game (status, creator_id, creator, creator_points,
     * bet_level, timestamp). The result is the viewer's: 0 pending, 1 won, 2 even, 3 lost; creator_* are the viewer's side.
     */
    private static ObjectNode challengeOut(Store s, ObjectNode ch, JsonNode viewer) {
        ObjectNode out = gameOut(ch);
        boolean mine = ch.path("user_world_id").asLong() == viewer.path("user_world_id").asLong();
        boolean done = ch.path("opponent_finished").asBoolean();
        long creatorPoints = ch.path("total_points").asLong(), opponentPoints = ch.path("opponent_points").asLong();
        long myPoints = mine ? creatorPoints : opponentPoints, theirPoints = mine ? opponentPoints : creatorPoints;
        int result = !done ? 0 : myPoints > theirPoints ? 1 : myPoints < theirPoints ? 3 : 2;
        out.put("id", ch.path("game_id").asLong());
        // app.play.model.Game's points: the bet's stars, which a rematch bets again.
        out.put("points", ch.path("bet_stars").asInt());
        out.put("status", result);
        out.put("game_result", result);
        out.put("creator_id", ch.path("user_world_id").asLong());
        out.put("user_id", ch.path("user_world_id").asLong());
        out.put("opponent_id", mine ? ch.path("opponent_id").asLong() : ch.path("user_world_id").asLong());
        out.put("creator_points", myPoints);
        out.put("user_points", creatorPoints);
        if (done) out.put("opponent_points", theirPoints);
        // Each side's points per question, in the order of the questions.
        out.set("creator_question_points", questionPoints(ch.path(mine ? "answers" : "opponent_answers")));
        if (done) out.set("opponent_question_points", questionPoints(ch.path(mine ? "opponent_answers" : "answers")));
        ObjectNode creator = s.userById(ch.path("user_world_id").asLong());
        ObjectNode challenged = s.userById(ch.path("opponent_id").asLong());
        if (creator != null) {
            out.set("creator", s.publicUser(mine ? creator : challenged, viewer));
            out.set("user", s.publicUser(creator, viewer));
        }
        if (challenged != null) out.set("opponent", s.publicUser(mine ? challenged : creator, viewer));
        // Whom and in what category a rematch challenges (app.play.model.Game's currentTest and currentGame).
        out.set("current_test", out.get("opponent"));
        out.set("current_game", categoryOut(s, ch.path("category_id").asLong()));
        out.put("bet_stars", ch.path("bet_stars").asInt());
        out.put("bet_level", ch.path("bet_stars").asInt());
        // The points the bet's stars are worth in the world, won or lost with the challenge.
        long bet = 0;
        for (JsonNode b : s.world.path("world").path("bets")) if (b.path("stars").asInt() == ch.path("bet_stars").asInt()) bet = b.path("points").asLong();
        out.put("bet_points", bet);
        if (done) out.put("bet_points_result", result == 1 ? bet : result == 3 ? -bet : 0);
        out.set("category", categoryOut(s, ch.path("category_id").asLong()));
        // The game's category, as the app's game model links it.
        ObjectNode link = out.putArray("gameQuestionCategories").addObject();
        link.put("game_id", ch.path("game_id").asLong());
        link.put("question_category_id", ch.path("category_id").asLong());
        link.set("questionCategory", categoryOut(s, ch.path("category_id").asLong()));
        out.put("num_questions", ch.path("question_ids").size());
        out.put("timestamp", ch.path("created_at").asLong());
        out.put("is_accepted", done);
        out.put("winner", !done ? "" : result == 1 ? "me" : result == 3 ? "opponent" : "even");
        return out;
    }

    private static ArrayNode questionPoints(JsonNode answers) {
        ArrayNode out = arr();
        for (JsonNode a : answers) out.add(a.path("points").asLong());
        return out;
    }

    private static ObjectNode questionStats(Store s, JsonNode u) {
        long id = u.path("user_world_id").asLong();
        int added = 0, accepted = 0, pending = 0, rejected = 0, reviews = 0, toReview = 0;
        for (JsonNode q : s.questions) {
            if (q.path("author_id").asLong() == id) {
                added++;
                String st = q.path("state").asText();
                if ("accepted".equals(st)) accepted++;
                else if ("rejected".equals(st)) rejected++;
                else pending++;
            } else if (toReview(q, id)) {
                toReview++;
            }
            if (reviewedBy(q, id)) reviews++;
        }
        long addedPoints = accepted * s.play.path("question_added_points").asLong();
        long reviewPoints = reviews * s.play.path("question_review_points").asLong();
        // The average rating (1 to 5) the reviewers gave the user's questions.
        int ratings = 0, ratingSum = 0;
        for (JsonNode q : s.questions) {
            if (q.path("author_id").asLong() != id) continue;
            for (JsonNode rv : q.path("reviews")) {
                if (rv.path("review_calification").asInt() > 0) {
                    ratingSum += rv.path("review_calification").asInt();
                    ratings++;
                }
            }
        }
        ObjectNode r = obj();
        r.put("total_question_points", addedPoints + reviewPoints);
        r.put("total_questions_created_points", addedPoints);
        r.put("total_questions_review_points", reviewPoints);
        r.put("total_questions_added", added);
        r.put("total_questions_accepted", accepted);
        r.put("total_questions_pending", pending);
        r.put("total_questions_rejected", rejected);
        r.put("total_question_reviews", reviews);
        r.put("total_pending_questions", toReview);
        r.put("total_questions_added_median", ratings == 0 ? 0 : (double) ratingSum / ratings);
        return r;
    }

    // ---- rankings ----

    /** A user's points in a ranking category: 0 is every point, otherwise the games of that question category. */
    private static long pointsIn(Store s, JsonNode u, long category) {
        if (category == 0) return s.userPoints(u);
        long points = u.path("category_points").path(Long.toString(category)).asLong();
        for (JsonNode g : s.games) {
            if (g.path("user_world_id").asLong() == u.path("user_world_id").asLong() && g.path("category_id").asLong() == category)
                points += g.path("total_points").asLong();
        }
        return points;
    }

    private static List<ObjectNode> ranked(Store s, long category) {
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode u : s.users) out.add((ObjectNode) u);
        out.sort(Comparator.comparingLong((ObjectNode u) -> pointsIn(s, u, category)).reversed()
                .thenComparingLong(u -> u.path("user_world_id").asLong()));
        return out;
    }

    static int position(Store s, JsonNode u) {
        List<ObjectNode> all = ranked(s, 0);
        for (int i = 0; i < all.size(); i++) if (all.get(i).path("user_world_id").asLong() == u.path("user_world_id").asLong()) return i + 1;
        return 0;
    }

    static ObjectNode rankingUser(Store s, JsonNode u, JsonNode viewer, long category) {
        ObjectNode out = obj();
        for (String key : new String[]{"id", "user_world_id", "name", "username", "last_name", "icon", "connected"}) {
            if (u.has(key)) out.set(key, u.get(key));
        }
        out.put("id", u.path("user_world_id").asLong());
        out.put("following", Store.contains(viewer.path("follows"), u.path("user_world_id").asLong()));
        out.put("points", pointsIn(s, u, category));
        out.put("pointsUnit", s.play.path("points_unit").asText("POINTS"));
        ObjectNode lvl = level(s, s.userPoints(u), 0);
        out.put("level", lvl.path("level").asInt());
        out.put("level_icon", lvl.path("icon").asText());
        out.put("level_color", lvl.path("color").asText());
        ObjectNode cat = s.category(category);
        out.set("category_item", obj().put("title", cat == null ? "" : cat.path("name").asText()));
        out.put("chat_notifications", 0);
        return out;
    }

    private static ObjectNode rankingCategory(Store s, Api.Call c, long groupId) {
        long rankingId = c.b("ranking_id").asLong(), category = c.b("ranking_category_id").asLong();
        int offset = c.b("offset").asInt(0), limit = c.b("limit").asInt(25);
        ObjectNode r = obj();
        JsonNode def = null;
        for (JsonNode d : s.play.path("rankings")) if (d.path("ranking_id").asLong() == rankingId) def = d;
        r.put("ranking_id", rankingId);
        r.put("ranking_name", def == null ? "" : def.path("title").asText());
        r.put("ranking_category_id", category);
        ObjectNode cat = s.category(category);
        r.put("ranking_category_name", cat == null ? (def == null ? "" : def.path("title").asText()) : cat.path("name").asText());
        ArrayNode top = arr();
        if (def != null && "groups".equals(def.path("type").asText()) && groupId == 0) {
            // A ranking of groups: each group's points are its members' points.
            List<ObjectNode> groups = new ArrayList<>();
            for (JsonNode g : s.play.path("groups")) {
                ObjectNode row = obj();
                row.put("id", g.path("id").asLong());
                row.put("name", g.path("name").asText());
                row.put("profile", g.path("profile").asText());
                long points = 0;
                for (JsonNode m : g.path("members")) {
                    ObjectNode u = s.userById(m.asLong());
                    if (u != null) points += pointsIn(s, u, category);
                }
                row.put("points", points);
                row.put("value", points);
                row.put("pointsUnit", s.play.path("points_unit").asText("POINTS"));
                groups.add(row);
            }
            groups.sort(Comparator.comparingLong((ObjectNode g) -> g.path("points").asLong()).reversed());
            for (int i = offset; i < groups.size() && top.size() < limit; i++) top.addObject().set("group", groups.get(i));
            r.put("total", groups.size());
            r.put("user_position", 0);
            return r.set("top", top);
        }
        List<ObjectNode> users = ranked(s, category);
        if (groupId != 0) {
            JsonNode group = null;
            for (JsonNode g : s.play.path("groups")) if (g.path("id").asLong() == groupId) group = g;
            if (group == null) return r.put("total", 0).set("top", top);
            r.put("group_id", groupId);
            r.put("group_name", group.path("name").asText());
            List<ObjectNode> members = new ArrayList<>();
            for (ObjectNode u : users) if (Store.contains(group.path("members"), u.path("user_world_id").asLong())) members.add(u);
            users = members;
        }
        int position = 0;
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).path("user_world_id").asLong() == c.userId()) position = i + 1;
            if (i >= offset && top.size() < limit) {
                ObjectNode row = rankingUser(s, users.get(i), c.user, category);
                row.put("position", i + 1);
                top.addObject().set("user", row);
            }
        }
        r.put("total", users.size());
        r.put("user_position", position);
        r.set("top", top);
        return r;
    }

    /** The users who played a document's game, best mark first: its ranking. */
    private static List<ObjectNode> playersOn(Store s, long document) {
        List<ObjectNode> players = new ArrayList<>();
        for (JsonNode u : s.users) if (bestOn(s, u, document) >= 0) players.add((ObjectNode) u);
        players.sort(Comparator.comparingLong((ObjectNode u) -> bestOn(s, u, document)).reversed());
        return players;
    }

    /** The user's place in a document game's ranking (as /ranking/document lists it); 0 when not played. */
    static int positionOn(Store s, JsonNode user, long document) {
        List<ObjectNode> players = playersOn(s, document);
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).path("user_world_id").asLong() == user.path("user_world_id").asLong()) return i + 1;
        }
        return 0;
    }

    private static long bestOn(Store s, JsonNode u, long document) {
        long best = -1;
        for (JsonNode g : s.games) {
            if (g.path("user_world_id").asLong() == u.path("user_world_id").asLong() && g.path("document_id").asLong() == document
                    && g.path("finished").asBoolean()) best = Math.max(best, g.path("total_points").asLong());
        }
        return best;
    }

    /** An achievement with the user's progress toward its goal (games played, points or questions added). */
    private static ObjectNode achievement(Store s, JsonNode a, JsonNode u) {
        long id = u.path("user_world_id").asLong();
        long value;
        switch (a.path("kind").asText()) {
            case "games":
                value = 0;
                for (JsonNode g : s.games) if (g.path("user_world_id").asLong() == id && g.path("finished").asBoolean()) value++;
                value += u.path("num_games").asLong();
                break;
            case "questions":
                value = 0;
                for (JsonNode q : s.questions) if (q.path("author_id").asLong() == id) value++;
                break;
            default:
                value = s.userPoints(u);
                break;
        }
        ObjectNode out = a.deepCopy();
        long goal = Math.max(1, a.path("goal").asLong());
        out.put("progress", (int) Math.min(100, 100 * value / goal));
        out.put("value", value);
        out.put("user_achievement", value >= goal);
        return out;
    }
}
