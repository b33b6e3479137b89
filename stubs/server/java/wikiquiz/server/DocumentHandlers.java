package wikiquiz.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import static wikiquiz.server.Api.arr;
import static wikiquiz.server.Api.fail;
import static wikiquiz.server.Api.obj;
import static wikiquiz.server.Api.ok;

/**
 * The documentation tree with each user's reading state, paths, comments, the feed, search, share links,
 * uploads, external content and the external photo library.
 */
final class DocumentHandlers {

    /** Files sent by multipart upload, kept in memory up to this many bytes in all. */
    private static final int MAX_FILES_BYTES = 32 * 1024 * 1024;

    private DocumentHandlers() {
    }

    static void register(Api api, Store s) {
        api.on("POST", "/documentation/{wt}", c -> {
            // The app sends the world code the user typed as its world token: any code the world answers to.
            if (!AccountHandlers.knownCode(s, c.var("wt"))) return fail("Mundo desconocido");
            return ok(folderOut(s, s.docs.path("tree"), c.user));
        });
        api.on("GET", "/documentation/{wt}/tags", c -> {
            // The app reads each tag as a string (TagsParser): the tags' names.
            ArrayNode names = arr();
            for (JsonNode t : tags(s)) names.add(t.path("name").asText());
            return ok(obj().set("tags", names));
        });
        api.on("GET", "/documentation/{wt}/path/{id}", c -> {
            JsonNode path = path(s, c.varLong("id"));
            if (path == null) return fail("Ruta no encontrada");
            ObjectNode out = path.deepCopy();
            ArrayNode docs = arr();
            for (JsonNode id : path.path("document_ids")) {
                ObjectNode d = s.document(id.asLong());
                // The app orders a path's items by their "order" (ItemOrderComparator): their place in the path.
                if (d != null) docs.add(documentOut(s, d, c.user).put("order", docs.size() + 1));
            }
            out.set("documents", docs);
            // The app lists a path by sections of items (DocumentPath); an item's id is the node /item takes, here the document's id.
            out.set("sections", arr().add(obj().put("id", path.path("id").asLong()).put("order", 1).set("items", docs)));
            // The path's own test and own game (its test and game blocks), with the user's finished games on each.
            for (String block : new String[]{"test", "game"}) {
                if (!path.path(block).has("document")) continue;
                ObjectNode d = documentOut(s, path.path(block).path("document"), c.user);
                if (block.equals("game")) ((ObjectNode) d.path("own_game")).put("user_rank", PlayHandlers.positionOn(s, c.user, d.path("id").asLong()));
                ((ObjectNode) out.path(block)).set("document", d);
            }
            int done = 0;
            for (JsonNode d : docs) if (d.path("completed").asBoolean()) done++;
            out.put("progress", docs.size() == 0 ? 0 : 100 * done / docs.size());
            return ok(obj().set("path", out));
        });
        api.on("GET", "/documentation/{wt}/path/{id}/item", c -> {
            // The node is a document of a path: the document with its neighbours in that path. A document outside a path
            // has no node, and the app then asks for "null": no such item.
            if (!c.var("id").matches("\\d+")) return fail("Documento no encontrado");
            long id = c.varLong("id");
            for (JsonNode path : s.docs.path("paths")) {
                JsonNode ids = path.path("document_ids");
                for (int i = 0; i < ids.size(); i++) {
                    if (ids.get(i).asLong() != id) continue;
                    ObjectNode r = obj();
                    r.set("document", documentOut(s, s.document(id), c.user));
                    if (i > 0) r.set("previous", documentOut(s, s.document(ids.get(i - 1).asLong()), c.user));
                    if (i + 1 < ids.size()) r.set("next", documentOut(s, s.document(ids.get(i + 1).asLong()), c.user));
                    return ok(r);
                }
            }
            ObjectNode d = s.document(id);
            if (d == null) return fail("Documento no encontrado");
            return ok(obj().set("document", documentOut(s, d, c.user)));
        });
        api.on("GET", "/documentation/{wt}/path/{id}/completed_users", c -> {
            ArrayNode users = arr();
            for (ObjectNode r : s.reactionsOn(c.varLong("id"))) {
                if (!r.path("completed").asBoolean()) continue;
                ObjectNode u = s.userById(r.path("user_world_id").asLong());
                if (u != null) users.addObject().put("id", u.path("user_world_id").asLong()).put("avatar", u.path("icon").asText());
            }
            ObjectNode r = obj();
            r.set("users", users);
            r.put("total", users.size());
            return ok(r);
        });
        api.on("GET", "/documents/user/{id}", c -> {
            ObjectNode d = s.document(c.varLong("id"));
            if (d == null) return fail("Documento no encontrado");
            return ok(source(d));
        });
        api.on("DELETE", "/documents/{wt}/{id}", c -> {
            ObjectNode d = s.document(c.varLong("id"));
            if (d == null) return fail("Documento no encontrado");
            if (d.path("author").path("id").asLong() != c.userId()) return fail("Solo el autor puede borrar el documento");
            removeDocument(s.docs.path("tree"), d.path("id").asLong());
            return ok();
        });
        // A path's document to be done again: the user's reading of it starts afresh (ResetDocumentRequest).
        api.on("POST", "/documentation/{wt}/document/{id}/reset", c -> {
            ObjectNode d = s.document(c.varLong("id"));
            if (d == null) return fail("Documento no encontrado");
            s.reaction(c.userId(), d.path("id").asLong()).put("completed", false).put("in_progress", false).put("read", false);
            return ok(obj());
        });
        api.on("POST", "/documents/{id}/visualizations", c -> {
            ObjectNode d = s.document(c.varLong("id"));
            if (d == null) return fail("Documento no encontrado");
            ObjectNode r = s.reaction(c.userId(), d.path("id").asLong());
            r.put("visualizations", r.path("visualizations").asLong() + 1);
            long total = 0;
            for (ObjectNode other : s.reactionsOn(d.path("id").asLong())) total += other.path("visualizations").asLong();
            ObjectNode out = obj();
            out.put("visualizations", d.path("visualizations").asLong() + total);
            out.put("increments", r.path("visualizations").asLong());
            return ok(out);
        });

        // ---- users of a document ----
        String[][] lists = {{"watch", "visualizations"}, {"like", "like"}, {"donate", "favorite"}, {"learn", "completed"}};
        for (String[] kind : lists) {
            api.on("GET", "/users/list/{id}/" + kind[0], c -> {
                List<ObjectNode> users = new ArrayList<>();
                for (ObjectNode r : s.reactionsOn(c.varLong("id"))) {
                    JsonNode v = r.path(kind[1]);
                    if (v.asBoolean() || v.asLong() > 0) addUser(s, users, r.path("user_world_id").asLong());
                }
                return ok(userPage(s, c, users));
            });
        }
        api.on("GET", "/users/list/{id}/like_comment", c -> {
            List<ObjectNode> users = new ArrayList<>();
            ObjectNode comment = s.comment(c.varLong("id"));
            if (comment != null) for (JsonNode id : comment.path("like_user_world_ids")) addUser(s, users, id.asLong());
            return ok(userPage(s, c, users));
        });

        // ---- comments and feed ----
        api.on("GET", "/comments/item/{id}", c -> {
            List<ObjectNode> all = s.commentsOf(c.varLong("id"));
            int limit = c.qInt("limit", 20), offset = c.b("offset").asInt(c.qInt("offset", 0));
            ArrayNode out = arr();
            // Newest first, paged.
            for (int i = all.size() - 1 - offset; i >= 0 && out.size() < limit; i--) out.add(commentOut(all.get(i), c.user));
            ObjectNode r = obj();
            r.set("comments", out);
            r.put("total", all.size());
            return ok(r);
        });
        api.on("GET", "/feed/{doc}", c -> {
            long doc = c.varLong("doc");
            List<ObjectNode> activity = new ArrayList<>();
            // The app knows these activity types only (FeedAdapter); the data's other entries are not listed.
            List<String> known = java.util.Arrays.asList("like", "completed", "seen", "favorite", "comment_created");
            for (JsonNode a : s.social.path("feed")) {
                String type = a.path("type").asText().toLowerCase(Locale.ROOT);
                if ((doc == 0 || a.path("document_id").asLong() == doc) && known.contains(type))
                    activity.add(feedOut(s, type, a.path("document_id").asLong(), a.path("date").asLong(), a.path("user").path("user_world_id").asLong(), a));
            }
            for (ObjectNode cm : s.commentsOf(doc)) {
                ObjectNode a = feedOut(s, "comment_created", doc, cm.path("date").asLong(), cm.path("user_world_id").asLong(), cm);
                a.put("comment_id", cm.path("id").asLong());
                a.put("comment_text", cm.path("comment").asText());
                a.put("comment_removed", cm.path("removed").asBoolean());
                a.set("mentions", cm.path("mentions"));
                activity.add(a);
            }
            for (ObjectNode r : s.reactionsOn(doc)) {
                for (String kind : new String[]{"like", "completed"}) {
                    if (r.path(kind).asBoolean()) activity.add(feedOut(s, kind, doc, r.path(kind + "_at").asLong(), r.path("user_world_id").asLong(), r));
                }
            }
            activity.sort((a, b) -> Long.compare(b.path("date").asLong(), a.path("date").asLong()));
            int from = c.qInt("from", 0), size = c.qInt("size", 20);
            // The pagination key is the index the next page starts at.
            if (!c.q("pagination-key", "").isEmpty()) from = Integer.parseInt(c.q("pagination-key", "0"));
            ArrayNode page = arr();
            for (int i = from; i < activity.size() && page.size() < size; i++) page.add(activity.get(i));
            ObjectNode r = obj();
            r.set("social_activity", page);
            r.put("pagination_key", from + page.size() < activity.size() ? Integer.toString(from + page.size()) : "");
            return ok(r);
        });

        // ---- publications and search ----
        api.on("GET", "/publications/{wt}", c -> {
            boolean published = Boolean.parseBoolean(c.q("published", "true"));
            ArrayNode out = arr();
            for (ObjectNode d : s.allDocuments()) {
                if (d.path("author").path("id").asLong() == c.userId() && d.path("is_published").asBoolean(true) == published)
                    out.add(documentOut(s, d, c.user));
            }
            return ok(obj().set("documents", out));
        });
        api.on("POST", "/search/documents", c -> {
            String text = c.b("searched_text").asText("").toLowerCase(Locale.ROOT);
            if (!text.isEmpty()) {
                ObjectNode search = s.searches.addObject();
                search.put("user_world_id", c.userId());
                search.put("text", c.b("searched_text").asText());
                search.put("is_platform_search", c.b("is_platform_search").asBoolean());
                search.put("date", Store.now());
            }
            List<JsonNode> tagList = new ArrayList<>();
            c.b("tag_list").forEach(tagList::add);
            ArrayNode out = arr();
            int offset = c.b("offset").asInt(0), limit = c.b("limit").asInt(50), seen = 0;
            for (ObjectNode d : s.allDocuments()) {
                ObjectNode view = documentOut(s, d, c.user);
                if (!text.isEmpty() && !(d.path("name").asText() + " " + d.path("tags").asText() + " " + d.path("description").asText())
                        .toLowerCase(Locale.ROOT).contains(text)) continue;
                if (c.b("doc_type").isTextual() && !c.b("doc_type").asText().isEmpty() && !c.b("doc_type").asText().equalsIgnoreCase(d.path("type").asText())) continue;
                if (c.b("has_question").asBoolean() && d.path("question_ids").size() == 0) continue;
                if (c.b("has_test").asBoolean() && !d.has("own_test")) continue;
                if (c.b("is_completed_by_user").asBoolean() && !view.path("completed").asBoolean()) continue;
                if (c.b("is_fav_to_user").asBoolean() && !view.path("favourite").asBoolean()) continue;
                if (c.b("is_new_to_user").asBoolean() && !view.path("new").asBoolean()) continue;
                if (c.b("is_shared_by_user").asBoolean() && d.path("author").path("id").asLong() != c.userId()) continue;
                if (c.b("min_rate").asDouble(0) > view.path("rating_average").asDouble()) continue;
                if (c.b("min_date").asLong(0) > 0 && d.path("publication_date").asLong() < c.b("min_date").asLong()) continue;
                if (c.b("max_date").asLong(0) > 0 && d.path("publication_date").asLong() > c.b("max_date").asLong()) continue;
                boolean tagsOk = true;
                for (JsonNode t : tagList) if (!("," + d.path("tags").asText() + ",").contains("," + t.asText() + ",")) tagsOk = false;
                if (!tagsOk) continue;
                if (seen++ < offset) continue;
                if (out.size() >= limit) break;
                out.add(view);
            }
            ObjectNode reply = Api.envelope(true, "");
            reply.set("result", out);
            return reply;
        });
        api.on("POST", "/search/suggestions", c -> {
            String text = c.b("searched_text").asText("").toLowerCase(Locale.ROOT);
            int limit = c.b("limit").asInt(10);
            ArrayNode out = arr();
            for (ObjectNode d : s.allDocuments()) {
                if (out.size() >= limit) break;
                if (!text.isEmpty() && d.path("name").asText().toLowerCase(Locale.ROOT).contains(text)) out.add(d.path("name").asText());
            }
            for (JsonNode t : tags(s)) {
                if (out.size() >= limit) break;
                if (!text.isEmpty() && t.path("name").asText().toLowerCase(Locale.ROOT).contains(text)) out.add(t.path("name").asText());
            }
            return ok(obj().set("suggestions", out));
        });
        api.on("POST", "/search/last", c -> {
            ArrayNode out = arr();
            boolean platform = c.b("is_platform_search").asBoolean();
            for (int i = s.searches.size() - 1; i >= 0 && out.size() < 10; i--) {
                JsonNode search = s.searches.get(i);
                if (search.path("user_world_id").asLong() == c.userId() && search.path("is_platform_search").asBoolean() == platform)
                    out.add(search.path("text").asText());
            }
            return ok(obj().set("searches", out));
        });

        // ---- share links ----
        Api.Handler obtain = c -> {
            ObjectNode d = s.document(c.varLong("doc"));
            if (d == null) return fail("Documento no encontrado");
            // "days" is the id of one of the world's share_times; a last segment names the user's link being edited.
            ObjectNode link = null;
            for (JsonNode l : s.links) {
                if (c.vars.containsKey("multi") && l.path("share_link_id").asLong() == c.varLong("multi")
                        && l.path("share_link_user_world_id").asLong() == c.userId()) link = (ObjectNode) l;
            }
            if (link == null) {
                link = s.links.addObject();
                long id = s.nextId();
                link.put("share_link_id", id);
                link.put("share_link_document_id", d.path("id").asLong());
                link.put("share_link_user_world_id", c.userId());
                link.put("share_link_views", 0);
                String token = Wsse.hex(Wsse.sha1((id + ":" + d.path("id").asLong() + ":" + c.userId()).getBytes(StandardCharsets.UTF_8))).substring(0, 16);
                link.put("share_url", s.world.path("share_base_url").asText() + "/" + token);
            }
            link.put("share_link_name", c.b("name").asText(d.path("name").asText()));
            int days = 0;
            for (JsonNode time : s.world.path("world").path("share_times")) {
                if (time.path("id").asInt() == c.b("days").asInt()) days = time.path("days").asInt();
            }
            link.put("share_link_time", c.b("days").asInt());
            // No expiry date for a link without a limit (0 days).
            if (days > 0) link.put("share_link_expiration_date", new SimpleDateFormat("dd-MM-yyyy").format(new Date((Store.now() + days * 86400L) * 1000)));
            else link.remove("share_link_expiration_date");
            return ok(obj().put("share_url", link.path("share_url").asText()));
        };
        api.on("POST", "/links/obtain/{doc}/{wt}", obtain);
        api.on("POST", "/links/obtain/{doc}/{wt}/{multi}", obtain);
        api.on("GET", "/links/shared/{wt}/{doc}/{page}/{size}", c -> {
            ArrayNode out = arr();
            int page = Integer.parseInt(c.var("page")), size = Integer.parseInt(c.var("size")), seen = 0;
            for (JsonNode l : s.links) {
                if (l.path("share_link_document_id").asLong() != c.varLong("doc") || l.path("share_link_user_world_id").asLong() != c.userId()) continue;
                if (seen++ < page * size) continue;
                if (out.size() < size) out.add(l);
            }
            ObjectNode reply = Api.envelope(true, "");
            reply.set("result", out);
            return reply;
        });
        api.on("POST", "/links/delete/{id}", c -> {
            for (Iterator<JsonNode> it = s.links.elements(); it.hasNext(); ) {
                JsonNode l = it.next();
                if (l.path("share_link_id").asLong() == c.varLong("id") && l.path("share_link_user_world_id").asLong() == c.userId()) {
                    it.remove();
                    return ok();
                }
            }
            return fail("Enlace no encontrado");
        });

        // ---- uploads and external content ----
        Api.Handler upload = c -> {
            ObjectNode folder = c.b("folder_id").asLong(0) == 0 ? (ObjectNode) s.docs.path("tree") : s.folder(c.b("folder_id").asLong());
            if (folder == null) return fail("Carpeta no encontrada");
            if (c.b("name").asText("").isEmpty()) return fail("Falta el nombre");
            // A draft sent again names the revision it was saved as: that document is updated, not a new one made.
            ObjectNode d = null;
            for (ObjectNode old : s.allDocuments()) if (c.b("revision").asLong(0) != 0 && old.path("revision").asLong() == c.b("revision").asLong()) d = old;
            if (d == null) d = folder.withArray("documents").addObject().put("id", s.nextId());
            d.put("revision", s.nextId());
            d.put("name", c.b("name").asText());
            String ext = c.b("extension").asText("").toLowerCase(Locale.ROOT);
            if (!d.has("type")) d.put("type", typeOf(ext, c.body.has("html") || c.body.has("article_title")));
            if (c.b("document").isTextual() || !d.has("url")) d.put("url", c.b("document").isTextual() ? c.b("document").asText() : "");
            // A document sent without a cover shows its type's icon, as the seeded ones do.
            String icon = c.b("icon_url").asText(coverUrl(s, c.b("icon").asText("")));
            d.put("icon", icon.isEmpty() ? s.world.path("base_url").asText() + "/files/0/doc_" + d.path("type").asText().toLowerCase(Locale.ROOT) + ".png" : icon);
            d.put("tags", tagNames(c.b("tags")));
            d.put("description", c.b("comment").asText(""));
            if (c.body.has("article_title")) d.put("article_title", c.b("article_title").asText());
            if (c.body.has("article_cover")) d.put("article_cover", c.b("article_cover").asText());
            if (c.body.has("html")) d.put("article_html", c.b("html").asText());
            d.put("is_published", c.b("is_published").asBoolean(true));
            d.put("scheduled_at", c.b("scheduled_at").asText(""));
            d.put("order", folder.withArray("documents").size());
            d.put("publication_date", Store.now());
            d.put("created_at", Store.now());
            d.set("author", userBrief(s, c.userId()));
            long points = s.world.path("world").path("documentation_upload_points").asLong();
            ObjectNode r = source(d);
            r.put("awarded_points", points);
            c.user.put("points", c.user.path("points").asLong() + points);
            return ok(r);
        };
        api.on("POST", "/upload", upload);
        api.on("POST", "/upload/documentation_chat", upload);
        Api.Handler file = c -> {
            String ct = c.contentType == null ? "" : c.contentType;
            int b = ct.indexOf("boundary=");
            if (b < 0) return fail("Se esperaba multipart/form-data");
            Part part = filePart(c.raw, ct.substring(b + 9));
            if (part == null) return fail("Falta el fichero");
            String url = keepFile(s, part.name, part.data);
            return url == null ? fail("Sin espacio") : ok(obj().put("url", url));
        };
        api.on("POST", "/upload/file", file);
        api.on("POST", "/upload/file/secure", file);
        api.on("GET", "/content/external/providers", c -> {
            ObjectNode reply = Api.envelope(true, "");
            reply.set("result", s.docs.path("content_providers"));
            return reply;
        });
        api.on("GET", "/content/external/get", c -> {
            String url = c.q("url", "");
            for (JsonNode p : s.docs.path("content_providers")) {
                if (!url.isEmpty() && url.startsWith(p.path("url_prefix").asText("\u0000"))) {
                    // The app reads the page's card from "meta" (LinkPreview), the provider's logo beside it.
                    ObjectNode entry = obj();
                    entry.put("url", url);
                    entry.put("logo", p.path("icon").asText());
                    ObjectNode meta = entry.putObject("meta");
                    meta.put("site", p.path("name").asText());
                    meta.put("title", url.substring(url.lastIndexOf('/') + 1));
                    meta.put("description", p.path("media").asText() + " de " + p.path("name").asText());
                    meta.put("media", p.path("media").asText());
                    return ok(entry);
                }
            }
            return fail("Proveedor no admitido");
        });
        Api.Handler saveContent = c -> {
            ObjectNode d;
            if (c.vars.containsKey("id")) {
                // The app names the document it edits by the revision it read, as a draft sent again does.
                d = null;
                for (ObjectNode old : s.allDocuments()) if (old.path("revision").asLong() == c.varLong("id")) d = old;
                if (d == null) return fail("Documento no encontrado");
            } else {
                ObjectNode folder = c.b("folder_id").asLong(0) == 0 ? (ObjectNode) s.docs.path("tree") : s.folder(c.b("folder_id").asLong());
                if (folder == null) return fail("Carpeta no encontrada");
                d = folder.withArray("documents").addObject();
                d.put("id", s.nextId());
                d.put("order", folder.withArray("documents").size());
                d.put("revision", s.nextId());
                d.put("created_at", Store.now());
                d.put("publication_date", Store.now());
                d.set("author", userBrief(s, c.userId()));
            }
            d.put("type", "URL");
            if (c.body.has("title")) d.put("name", c.b("title").asText());
            if (c.body.has("icon_url") || c.body.has("icon")) d.put("icon", c.b("icon_url").asText(coverUrl(s, c.b("icon").asText())));
            if (c.body.has("tags")) d.put("tags", tagNames(c.b("tags")));
            if (c.body.has("is_published")) d.put("is_published", c.b("is_published").asBoolean());
            if (c.body.has("url")) d.put("url", c.b("url").asText());
            // The comment (sent as "description") is the document's description, as an upload's is.
            if (c.body.has("description")) d.put("description", c.b("description").asText());
            // Kept in the shape the app reads back (LinkPreview): the card's fields under "meta", the site's logo beside it.
            ObjectNode ext = d.with("content_external");
            ObjectNode meta = ext.with("meta");
            for (String key : new String[]{"url", "rel", "document_card"}) {
                if (c.body.has(key)) ext.set(key, c.b(key));
            }
            if (c.body.has("document")) ext.set("html", c.b("document"));
            for (String key : new String[]{"title", "description", "media", "duration"}) {
                if (c.body.has(key)) meta.set(key, c.b(key));
            }
            if (c.body.has("site")) {
                meta.put("site", c.b("site").path("name").asText());
                ext.put("logo", c.b("site").path("logo").asText());
            }
            return ok(source(d));
        };
        api.on("POST", "/content/external", saveContent);
        api.on("PUT", "/content/external/{id}", saveContent);

        // ---- external photo library ----
        api.on("POST", "/external/topics", c -> {
            JsonNode topics = s.docs.path("external").path("topics");
            ObjectNode r = obj();
            r.set("topics", topics);
            r.put("total", topics.size());
            r.put("remaining", 0);
            return ok(r);
        });
        api.on("POST", "/external/photos", c -> ok(photoPage(s, c, null, c.b("popular").asBoolean() ? "popular" : null)));
        api.on("POST", "/external/search", c -> ok(photoPage(s, c, c.b("query").asText(""), null)));
        api.on("POST", "/external/topics/photos", c -> ok(photoPage(s, c, null, c.b("topic_id").asText())));
        api.on("POST", "/external/random", c -> {
            // "Random" picks, but stable: the photos matching the query, rotated by the day.
            List<JsonNode> matching = matchingPhotos(s, c.b("query").asText(""), null);
            // A query no photo matches (the app sends the content's title) gets random photos of any kind.
            if (matching.isEmpty()) matching = matchingPhotos(s, "", null);
            ArrayNode out = arr();
            int count = c.b("count").asInt(1);
            for (int i = 0; i < matching.size() && out.size() < count; i++)
                out.add(photoOut(matching.get((int) ((i + Store.now() / 86400) % matching.size()))));
            return ok(obj().set("photos", out));
        });
        api.on("POST", "/external/upload", c -> {
            for (JsonNode p : s.docs.path("external").path("photos")) {
                if (p.path("id").asText().equals(c.b("photo_id").asText())) {
                    ObjectNode reply = Api.envelope(true, "");
                    reply.put("result", p.path("url").asText(c.b("url").asText()));
                    return reply;
                }
            }
            return fail("Foto no encontrada");
        });
    }

    /** A cover sent as the image itself ("icon", Base64) is kept with the uploaded files; its url names it from then on. */
    private static String coverUrl(Store s, String icon) {
        if (icon.isEmpty() || icon.startsWith("http")) return icon;
        String url = keepFile(s, "cover.jpg", java.util.Base64.getMimeDecoder().decode(icon));
        return url == null ? "" : url;
    }

    /** Keeps an uploaded file, served under /files/; its url, or null when the files' room is used up. */
    private static String keepFile(Store s, String name, byte[] data) {
        synchronized (FILES) {
            if (filesBytes + data.length > MAX_FILES_BYTES) return null;
            long id = s.nextId();
            FILES.add(new Object[]{id, name, data});
            filesBytes += data.length;
            return s.world.path("base_url").asText() + "/files/" + id + "/" + name;
        }
    }

    static final List<Object[]> FILES = new ArrayList<>();
    private static long filesBytes;

    /** A stored upload by id, as {name, bytes}, or null. */
    static Object[] file(long id) {
        synchronized (FILES) {
            for (Object[] f : FILES) if ((Long) f[0] == id) return new Object[]{f[1], f[2]};
        }
        return null;
    }

    // ---- documents ----

    /** A folder with its subfolders and documents, each document with the user's state on it. */
    static ObjectNode folderOut(Store s, JsonNode folder, JsonNode user) {
        ObjectNode out = folder.deepCopy();
        ArrayNode docs = arr();
        for (JsonNode d : folder.path("documents")) {
            if (!d.path("is_published").asBoolean(true) && d.path("author").path("id").asLong() != user.path("user_world_id").asLong()) continue;
            docs.add(documentOut(s, d, user));
        }
        out.set("documents", docs);
        ArrayNode folders = arr();
        for (JsonNode f : folder.path("folders")) folders.add(folderOut(s, f, user));
        out.set("folders", folders);
        return out;
    }

    static ObjectNode documentOut(Store s, JsonNode d, JsonNode user) {
        ObjectNode out = d.deepCopy();
        out.remove("question_ids");
        long id = d.path("id").asLong(), me = user.path("user_world_id").asLong();
        long likes = 0, favourites = 0, ratings = 0, ratingSum = 0, views = 0;
        for (ObjectNode r : s.reactionsOn(id)) {
            if (r.path("like").asBoolean()) likes++;
            if (r.path("favorite").asBoolean()) favourites++;
            if (r.path("rating").asInt() > 0) {
                ratings++;
                ratingSum += r.path("rating").asInt();
            }
            views += r.path("visualizations").asLong();
        }
        long baseRatings = d.path("rating_amount").asLong();
        double baseAverage = d.path("rating_average").asDouble();
        out.put("total_likes", d.path("total_likes").asLong() + likes);
        out.put("total_favourites", d.path("total_favourites").asLong() + favourites);
        out.put("rating_amount", baseRatings + ratings);
        out.put("rating_average", baseRatings + ratings == 0 ? 0 : (baseAverage * baseRatings + ratingSum) / (baseRatings + ratings));
        out.put("visualizations", d.path("visualizations").asLong() + views);
        List<ObjectNode> comments = s.commentsOf(id);
        out.put("total_comments", comments.size());
        if (!comments.isEmpty()) out.set("last_comment", commentOut(comments.get(comments.size() - 1), user));
        ObjectNode mine = s.reaction(me, id);
        out.put("like", mine.path("like").asBoolean());
        out.put("favourite", mine.path("favorite").asBoolean());
        out.put("user_rating", mine.path("rating").asInt());
        out.put("read", mine.path("read").asBoolean());
        out.put("completed", mine.path("completed").asBoolean());
        out.put("new", !mine.path("seen").asBoolean() && !mine.path("new_removed").asBoolean());
        int total = d.path("time_completable_total").asInt();
        out.put("time_completable_total", total);
        out.put("time_completable_remaining", Math.max(0, total - (int) (mine.path("elapsed_ms").asLong() / 1000)));
        out.put("has_questions", d.path("question_ids").size() > 0);
        // The document's own game, test or poll carries the user's finished games on it, so a played one lists as played;
        // an own test counts them as its tries.
        for (String block : new String[]{"own_game", "own_test", "own_poll"}) {
            if (!out.path(block).isObject()) continue;
            ArrayNode games = arr();
            synchronized (s.games) {
                for (JsonNode g : s.games) if (g.path("document_id").asLong() == id && g.path("user_world_id").asLong() == me
                        && g.path("finished").asBoolean()) games.add(PlayHandlers.gameOut(g));
            }
            ((ObjectNode) out.path(block)).set("games", games);
            if (block.equals("own_test")) ((ObjectNode) out.path(block)).put("tries", games.size());
        }
        boolean shared = false;
        for (JsonNode l : s.links) shared |= l.path("share_link_document_id").asLong() == id && l.path("share_link_user_world_id").asLong() == me;
        out.put("is_shared", shared);
        return out;
    }

    /** The DocumentSource view: id, type (1 image, 2 video or audio, 3 PDF, 4 any other file), name, url, icon, doctype_icon. */
    static ObjectNode source(JsonNode d) {
        ObjectNode r = obj();
        r.put("id", d.path("id").asLong());
        String type = d.path("type").asText();
        r.put("type", type.equals("IMAGE") ? 1 : type.equals("VIDEO") || type.equals("AUDIO") ? 2 : type.equals("PDF") ? 3 : 4);
        r.put("name", d.path("name").asText());
        r.put("url", d.path("url").asText());
        r.put("icon", d.path("icon").asText());
        r.put("doctype_icon", d.path("doctype_icon").asText(d.path("icon").asText()));
        return r;
    }

    private static String typeOf(String extension, boolean article) {
        if (article) return "ARTICLE";
        switch (extension) {
            case "jpg": case "jpeg": case "png": case "gif": case "webp": return "IMAGE";
            case "mp4": case "mov": return "VIDEO";
            case "mp3": case "m4a": case "wav": return "AUDIO";
            case "zip": return "ZIP";
            case "pdf": return "PDF";
            case "html": case "htm": return "WEB";
            default: return extension.isEmpty() ? "WEB" : extension.toUpperCase(Locale.ROOT);
        }
    }

    private static boolean removeDocument(JsonNode folder, long id) {
        for (Iterator<JsonNode> it = folder.path("documents").elements(); it.hasNext(); ) {
            if (it.next().path("id").asLong() == id) {
                it.remove();
                return true;
            }
        }
        for (JsonNode f : folder.path("folders")) if (removeDocument(f, id)) return true;
        return false;
    }

    private static JsonNode path(Store s, long id) {
        for (JsonNode p : s.docs.path("paths")) if (p.path("id").asLong() == id) return p;
        return null;
    }

    /** The tags the app sends, an array of their names, as a document keeps them: the names joined by commas. */
    private static String tagNames(JsonNode tags) {
        List<String> names = new ArrayList<>();
        for (JsonNode t : tags) names.add(t.asText());
        return String.join(",", names);
    }

    /** The tags of the data plus those the documents carry, each once. */
    private static ArrayNode tags(Store s) {
        ArrayNode out = s.docs.path("tags").deepCopy();
        for (ObjectNode d : s.allDocuments()) {
            for (String t : d.path("tags").asText("").split(",")) {
                String tag = t.trim();
                if (tag.isEmpty()) continue;
                boolean known = false;
                for (JsonNode k : out) if (k.path("name").asText().equalsIgnoreCase(tag)) known = true;
                if (!known) out.addObject().put("id", out.size() + 1).put("name", tag);
            }
        }
        return out;
    }

    static ObjectNode commentOut(JsonNode cm, JsonNode viewer) {
        ObjectNode out = cm.deepCopy();
        out.put("comment_id", cm.path("id").asLong());
        out.put("unalteredComment", cm.path("comment").asText());
        out.put("content", cm.path("comment").asText());
        out.put("num_likes", cm.path("like_user_world_ids").size());
        out.put("liked", Store.contains(cm.path("like_user_world_ids"), viewer.path("user_world_id").asLong()));
        out.set("user_worlds_ids", cm.path("like_user_world_ids"));
        return out;
    }

    /** One entry of a document's activity as FeedRecord reads it: its type, date, document and user. */
    static ObjectNode feedOut(Store s, String type, long doc, long date, long userId, JsonNode from) {
        ObjectNode a = obj();
        ObjectNode u = s.userById(userId);
        a.put("activity_type", type);
        a.put("document_id", doc);
        a.put("date", date);
        a.put("user_id", userId);
        a.put("user_world_id", userId);
        a.put("user_name", u == null ? from.path("user").path("username").asText() : u.path("username").asText());
        a.put("user_avatar", u == null ? from.path("user").path("icon").asText() : u.path("icon").asText());
        return a;
    }

    static ObjectNode userBrief(Store s, long id) {
        ObjectNode u = s.userById(id);
        ObjectNode out = obj();
        out.put("id", id);
        out.put("user_world_id", id);
        if (u != null) {
            out.put("username", u.path("username").asText());
            out.put("name", u.path("name").asText());
            out.put("last_name", u.path("last_name").asText());
            out.put("icon", u.path("icon").asText());
        }
        return out;
    }

    private static void addUser(Store s, List<ObjectNode> users, long id) {
        ObjectNode u = s.userById(id);
        if (u != null && !users.contains(u)) users.add(u);
    }

    private static ObjectNode userPage(Store s, Api.Call c, List<ObjectNode> users) {
        String text = c.q("search_text", "").toLowerCase(Locale.ROOT);
        int from = c.qInt("from", 0), size = c.qInt("size", 20), seen = 0;
        ArrayNode out = arr();
        int total = 0;
        for (ObjectNode u : users) {
            if (!text.isEmpty() && !(u.path("username").asText() + " " + u.path("name").asText() + " " + u.path("last_name").asText())
                    .toLowerCase(Locale.ROOT).contains(text)) continue;
            total++;
            if (seen++ < from || out.size() >= size) continue;
            out.add(s.publicUser(u, c.user));
        }
        ObjectNode r = obj();
        r.set("users", out);
        r.put("total", total);
        return r;
    }

    private static List<JsonNode> matchingPhotos(Store s, String query, String topic) {
        List<JsonNode> out = new ArrayList<>();
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
        for (JsonNode p : s.docs.path("external").path("photos")) {
            if (!q.isEmpty() && !p.path("description").asText().toLowerCase(Locale.ROOT).contains(q)) continue;
            if (topic != null && !containsText(p.path("topics"), topic)) continue;
            out.add(p);
        }
        return out;
    }

    private static boolean containsText(JsonNode array, String value) {
        for (JsonNode n : array) if (n.asText().equals(value)) return true;
        return false;
    }

    /** A library photo under the names the app reads (Photo: url_regular, author_name). */
    private static ObjectNode photoOut(JsonNode p) {
        ObjectNode out = p.deepCopy();
        out.put("url_regular", p.path("url").asText());
        out.put("author_name", p.path("author").asText());
        return out;
    }

    private static ObjectNode photoPage(Store s, Api.Call c, String query, String topic) {
        List<JsonNode> matching = matchingPhotos(s, query, topic);
        // The app counts pages from 0 (page 0 replaces its list, the next ones add to it).
        int page = Math.max(0, c.b("page").asInt(0)), size = s.docs.path("external").path("page_size").asInt(10);
        ArrayNode photos = arr();
        for (int i = page * size; i < matching.size() && photos.size() < size; i++) photos.add(photoOut(matching.get(i)));
        ObjectNode r = obj();
        r.set("photos", photos);
        r.put("total", matching.size());
        r.put("remaining", Math.max(0, matching.size() - (page + 1) * size));
        return r;
    }

    // ---- multipart ----

    private static final class Part {
        String name;
        byte[] data;
    }

    /** The first part of a multipart body that carries a filename. */
    private static Part filePart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) return null;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) return null;
            int fn = headers.indexOf("filename=\"");
            if (fn >= 0) {
                Part p = new Part();
                p.name = headers.substring(fn + 10, headers.indexOf('"', fn + 10)).replaceAll("[^A-Za-z0-9._-]", "_");
                int end = next - 2; // the CRLF before the delimiter
                // The app writes one more CRLF before the closing delimiter.
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
                p.data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, end));
                return p;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
