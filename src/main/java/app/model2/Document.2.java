package app.model2;

import android.net.Uri;
import android.util.LongSparseArray;

import app.common.AppUtils;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.docs.model.ItemType;
import app.document.view.DocumentCache;
import app.strings.StringUtils;
import app.util.AppLog;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Document extends Entity {
    public boolean isLiked = false;

    public ItemSection stats;

    public boolean isNew = true;
    public boolean isVisible;
    public boolean selected;
    public boolean expanded;

    public ArrayList<UserProfile> children;

    public LongSparseArray<Boolean> markedIds;

    public Long localId;

    public String carouselHeight;
    public String headlineTextColor;

    public String id;
    public String headlineText;
    public String headlineHorizontalAlignment;
    public String headlineVerticalAlignment;
    public int order;

    public int userRating;

    public boolean isOutstanding;

    public boolean isBlocked;

    public int version;

    public String timestamp;

    /**
     * Delegates to the cache-free constructor first, so every field that one parses is set before
     * the wrapper keys ("id", "order", "is_blocked", "outstanding") and the nested "document"
     * object are read; values from "document" then overwrite name, icon, type, read, completed and
     * new.
     */
    public Document(JSONObject object) {
        this(object, false);

        // This "id" is the wrapper's string id, kept apart from the numeric document id that the
        // delegated constructor stored from the same key.
        id = object.optString("id");
        order = object.optInt("order");
        isBlocked = object.optBoolean("is_blocked", false);
        isOutstanding = object.optBoolean("outstanding", false);

        // Only a wrapped payload carries a nested "document"; without it the object keeps what the
        // delegated constructor parsed.
        JSONObject document = object.optJSONObject("document");
        if (document != null) {

            Long id = document.optLong("id");
            columnValues.put(fields.docIdColumn, id);

            setName(document.optString("name"));
            setIcon(document.optString("icon"));
            setIconType(document.optString("icon_type"));
            setType(document.optString("api_name_type"));

            String type = document.optString("type_i18n");
            columnValues.put(fields.typeI18nColumn, type);

            Integer iconSize = document.optInt("icon_size_type");
            columnValues.put(fields.iconSizeTypeColumn, iconSize);

            Integer total = document.optInt("time_completable_total");
            columnValues.put(fields.timeCompletableTotalColumn, total);

            setRead(document.optBoolean("read", false));
            setCompleted(document.optBoolean("completed", false));
            // Defaults to true, matching the field initial value, so a missing "new" key marks the
            // item as new.
            setNew(document.optBoolean("new", true));

            JSONObject lastComment = document.optJSONObject("last_comment");

            if (lastComment != null) {
                setLastComment(new Comment(lastComment));
            }

            JSONObject question = document.optJSONObject("question_category");

            if (question != null) {
                ColoredItem item = new ColoredItem();
                item.setTitle(question.optString("title"));
                addQuestion(item);
            }
        }
    }

    // Completed non-test/non-path items, tests out of tries or passed, and paths with every document completed
    public Boolean isUnlocked() {
        // The stored flag may be absent, so the null check must come before unboxing; an absent
        // flag counts as not completed.
        Boolean isCompleted = (Boolean) columnValues.get(fields.isCompletedColumn);
        return ((isCompleted != null && (Boolean) columnValues.get(fields.isCompletedColumn)) &&
                !getType().equals(ItemType.TEST) && !getType().equals(ItemType.PATH))
                ||
                (getType().equals(ItemType.TEST) && (getOwnTests().get(0).getCurrent().intValue()
                >= getOwnTests().get(0).getTotal().intValue() || getProgress() > getMaxProgress()))
                ||
                (getType().equals(ItemType.PATH)
                        && pathInfo != null && pathInfo.countDocuments() == pathInfo.countCompleted());

    }

    public Integer getIconSizeType() {
        return (Integer) columnValues.get(fields.iconTypeSizeColumn);
    }

    /**
     * All conditions must hold: some link to a path, a note or a string id, TEST type, at least
     * one own test, tries left (current below total), and best score below the maximum. The size
     * check runs before get(0), so a test with no own tests returns false instead of throwing.
     */
    public boolean canStartTest() {
        return (pathInfo != null || !AppUtils.isEmpty(getNote()) || !AppUtils.isEmpty(id))
                && getType().equals(ItemType.TEST)
                && getOwnTests().size() > 0
                && getOwnTests().get(0).getCurrent().intValue() < getOwnTests().get(0).getTotal().intValue()
                && getProgress() < getMaxProgress();
    }

    /**
     * Documents with equal modified-at values are equal. Otherwise they still match when both
     * local ids are equal, or when one side's local id equals the other side's modified-at value.
     * This lets a locally created copy match its server version.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Document) {
            Document d = (Document) obj;
            if (!d.getModifiedAt().equals(getModifiedAt())) {

                // Also matches when a local id equals the other document's id
                if (localId != null && d.localId != null && localId.equals(d.localId)) {
                    return true;
                } else if ((d.localId != null && d.localId.equals(getModifiedAt())) ||
                        (localId != null && d.getModifiedAt().equals(localId))) {
                    return true;
                }

                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds up to two entries, one labelled with the description and one with the code. An entry
     * is left out when its number is null or zero, so the list may hold zero, one or two items.
     */
    public ArrayList<ItemRef> getSizeEntries()
    {
        ArrayList<ItemRef> items = new ArrayList<>();

        ItemRef itemRef = new ItemRef();
        itemRef.label = getDescription();

        if (getPosition() != null && getPosition() != 0) {
            itemRef.timestamp = getPosition().intValue();
            items.add(itemRef);
        }
        else {
            AppLog.logDebug("size 0 : " + getDescription() + getName());
        }

        ItemRef itemRefType = new ItemRef();
        itemRefType.label = getCode();

        if (getCount() != null && getCount() != 0) {
            itemRefType.timestamp = getCount().intValue();
            items.add(itemRefType);
        }
        else {
            AppLog.logDebug("size 0 type: " + getCode() + getName());
        }

        return items;
    }

    public String getSubtitle2() {
        String description = (String) columnValues.get(fields.htmlDescriptionColumn);
        if (!AppUtils.isEmpty(description)) {
            return (String) columnValues.get(fields.htmlDescriptionColumn);
        }
        return "";
    }

    public String getDisplayDate() {
        // The level value is the default; it is truncated to int before widening to long.
        long milis = getLevel().intValue();

        // Plays video, audio, and URL items whose first content comes from the "playerjs"
        // provider; these prefer the size id when it is non-null and non-zero.
        if (getType().equals(ItemType.VIDEO) || getType().equals(ItemType.AUDIO) ||
                (getType().equals(ItemType.URL) && getContents() != null && getContents().size() > 0) && getContents().get(0).getProvider().equals("playerjs")) {
            if (getSizeId() != null && getSizeId() != 0) {
                milis = getSizeId();
            }
        }
        else if (getType().equals(ItemType.PATH) && pathInfo != null) {
            // For paths, the path's date in epoch milliseconds is passed to the formatter instead
            // of a duration.
            milis = pathInfo.getDate().getTime();
        }
        return AppUtils.formatDuration(milis);
    }

    /**
     * Parses a server JSON document. Any exception, including a parse failure on "scheduled_at",
     * is caught and printed, so a malformed payload yields a partly filled object rather than an
     * error. The same "id" sets both the document id and the source id.
     */
    public Document(JSONObject object, boolean cache) {
        if (object == null) AppUtils.failNullArgument(Document.class);
        try {
            setDocumentId(object.optLong("id"));
            setSourceId(object.optLong("id"));
            setName(object.optString("name"));
            setIcon(object.optString("icon"));

            if (getDescription().startsWith("//")) {
                setIcon("https://" + getDescription());
            }

            JSONObject lastComment = object.optJSONObject("last_comment");
            if (lastComment != null) {
                setLastComment(new Comment(lastComment));
            }

            setUrl(object.optString("url"));
            setType(object.optString("type"));
            String aimas = object.optString("html_zip");
            columnValues.put(fields.htmlZipColumn, aimas);
            setTypeI18n(object.optString("type_i18n", "URL"));

            // Interactive types and galleries are never marked external, whatever the payload
            // says. This relies on the type already being set above.
            Boolean external = !isInteractive() && !getType().equals(ItemType.GALLERY) && object.optBoolean("external", false);
            columnValues.put(fields.externalColumn, external);

            Integer version = object.optInt("version");
            columnValues.put(fields.versionColumn, version);

            setSize(Integer.valueOf(object.optInt("size", 0)));

            Integer icon = object.optInt("icon_size");
            columnValues.put(fields.iconSizeColumn, icon);

            // Server times are epoch seconds, so they are multiplied by 1000 for Date. A missing
            // key gives 0, the epoch. A "publication_date" present and not equal to -1 overrides
            // the creation date.
            setDate(new Date(object.optLong("created_at") * 1000));

            if (object.optLong("publication_date", -1) != -1) {
                setDate(new Date(object.optLong("publication_date") * 1000));
            }

            setTags(object.optString("tags"));

            String bgColor = object.optString("bg_color");
            columnValues.put(fields.bgColorColumn, bgColor);

            setVisualizations(object.optLong("visualizations"));
            setRatingAverage(Float.valueOf((float) object.optDouble("rating_average", 0)));
            setRatingAmount(object.optLong("rating_amount", 0));
            setFavourite(object.optBoolean("favourite", false));
            setLiked(object.optBoolean("like", false));
            setRead(object.optBoolean("read", false));
            setCompleted(object.optBoolean("completed", false));
            setUserRating(object.optInt("user_rating", 0));

            setNew(object.optBoolean("new", true));
            setTimeCompletableTotal(object.optInt("time_completable_total"));
            setTimeCompletableRemaining(object.optInt("time_completable_remaining"));

            Long points = object.optLong("completed_points", 0);
            columnValues.put(fields.completedPointsColumn, points);

            // The type is read before these flags, so interactive items always store false for
            // has_test and has_questions.
            Boolean has_test = !isInteractive() && object.optBoolean("has_test", false);
            columnValues.put(fields.hasTestColumn, has_test);

            Boolean has_questions = !isInteractive() && object.optBoolean("has_questions", false);
            columnValues.put(fields.hasQuestionsColumn, has_questions);

            Long max_tries = object.optLong("maximum_tries", 0);
            columnValues.put(fields.maximumTriesColumn, max_tries);

            setTries(object.optLong("tries", 0));

            // Defaults to 5 when the payload omits a minimum qualification.
            Double min_qualification = object.optDouble("minimum_qualification", 5);
            columnValues.put(fields.minimumQualificationColumn, min_qualification);

            setHtmlDescription(object.optString("html_description", null));
            setTotalComments(object.optLong("total_comments", 0));
            setTotalLikes(object.optLong("total_likes", 0));
            setTotalFavourites(object.optLong("total_favourites", 0));

            Long test_points = object.optLong("test_points", 0);
            columnValues.put(fields.testPointsColumn, test_points);
            setMediaDuration(object.optLong("media_duration", 0));
            setShared(object.optBoolean("is_shared", false));

            Boolean enabledLinks = object.optBoolean("enabledLinks", false);
            columnValues.put(fields.enabledLinksColumn, enabledLinks);

            JSONObject dimension = object.optJSONObject("dimensions");
            if (dimension != null) {
                setWidth(dimension.optLong("width", 0));
                setHeight(dimension.optLong("height", 0));
            } else {
                setWidth(0L);
                setHeight(0L);
            }

            Boolean isPublished = object.optBoolean("is_published");
            columnValues.put(fields.isPublishedColumn, isPublished);

            if (!AppUtils.isEmpty(object.optString("scheduled_at"))) {
                // The pattern expects a numeric zone offset such as "+0100". A "Z" suffix or a
                // colon in the offset throws, and the catch below then skips every remaining
                // field.
                Date scheduled = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                        .parse(object.optString("scheduled_at"));
                columnValues.put(fields.scheduledAtColumn, scheduled);
            }

            String articleHTML = object.optString("article_html");
            columnValues.put(fields.articleHtmlColumn, articleHTML);
            setArticleTitle(object.optString("article_title"));
            setArticleCover(object.optString("article_cover"));

            JSONObject game = object.optJSONObject("game");

            // Each related list below follows the same pattern: create the list on first use,
            // append, and, for transactional entities, also record it under its key. Repeated
            // parsing therefore appends rather than replaces.
            if (game != null) {
                QuizResult2 gameItem = new QuizResult2(game);
                ArrayList<Entity> items = getRelatedList(fields.gameRelation);
                if (items == null) {
                    items = new ArrayList<Entity>();
                    relatedValues.put(fields.gameRelation, items);
                }
                items.add(gameItem);
                if (transactional) {
                    putValue("game", items);
                }
            }

            JSONObject externalContent = object.optJSONObject("content_external");
            if (externalContent != null) {
                LinkPreview linkPreview = new LinkPreview(externalContent);
                addContent(linkPreview);

                setIconType(linkPreview.getIconType());

                // For "playerjs" content the player URL is passed to setType.
                if (linkPreview.getProvider().equals("playerjs")) {
                    setType(linkPreview.getPlayerUrl());
                }
            } else {
                // The icon size and icon type come from the JSON only when there is no external
                // content; otherwise the icon type comes from the link preview.
                setIconTypeSize(object.optInt("icon_type_size"));
                setIconType(object.optString("icon_type"));
            }

            JSONObject ownGame = object.optJSONObject("own_game");
            if (ownGame != null) {
                GameSession gameSession = new GameSession(ownGame);
                ArrayList<Entity> items = getRelatedList(fields.ownGameRelation);
                if (items == null) {
                    items = new ArrayList<Entity>();
                    relatedValues.put(fields.ownGameRelation, items);
                }
                items.add(gameSession);
                if (transactional) {
                    putValue("own_game", items);
                }
            }

            JSONObject ownTest = object.optJSONObject("own_test");
            if (ownTest != null) {
                GameList gameList = new GameList(ownTest);
                ArrayList<Entity> items = getRelatedList(fields.ownTestRelation);
                if (items == null) {
                    items = new ArrayList<Entity>();
                    relatedValues.put(fields.ownTestRelation, items);
                }
                items.add(gameList);
                if (transactional) {
                    putValue("own_test", items);
                }
            }

            JSONObject ownPoll = object.optJSONObject("own_poll");
            if (ownPoll != null) {
                PollConfig pollConfig = new PollConfig(ownPoll);
                ArrayList<Entity> items = getRelatedList(fields.ownPollRelation);
                if (items == null) {
                    items = new ArrayList<Entity>();
                    relatedValues.put(fields.ownPollRelation, items);
                }
                items.add(pollConfig);
                if (transactional) {
                    putValue("own_poll", items);
                }
            }

            JSONObject authorJSON = object.optJSONObject("author");
            if (authorJSON != null) {
                Author author = new Author(authorJSON);
                ArrayList<Entity> items = getRelatedList(fields.authorsRelation);
                if (items == null) {
                    items = new ArrayList<Entity>();
                    relatedValues.put(fields.authorsRelation, items);
                }
                items.add(author);
                if (transactional) {
                    putValue("authors", items);
                }
            }

            JSONArray commentsJSON = object.optJSONArray("comments");
            if (commentsJSON != null) {
                for (int i = 0; i < commentsJSON.length(); i ++) {
                    Comment comment = new Comment(commentsJSON.optJSONObject(i));
                    ArrayList<Entity> items = getRelatedList(fields.commentsRelation);
                    if (items == null) {
                        items = new ArrayList<Entity>();
                        relatedValues.put(fields.commentsRelation, items);
                    }
                    items.add(comment);
                    if (transactional) {
                        putValue("has_comment", items);
                    }
                }
            }

            JSONArray gallery = object.optJSONArray("images");
            if (gallery != null) {
                for (int i = 0; i < gallery.length(); i ++) {
                    PhotoItem photoItem = new PhotoItem(gallery.optJSONObject(i));
                    ArrayList<Entity> items = getRelatedList(fields.galleryRelation);
                    if (items == null) {
                        items = new ArrayList<Entity>();
                        relatedValues.put(fields.galleryRelation, items);
                    }
                    items.add(photoItem);
                    if (transactional) {
                        putValue("has_gallery", items);
                    }
                }
            }

            if (!AppUtils.isEmpty(object.optString("resource"))) {
                // The whole JSON object is handed to the shortcut, not a nested value.
                ShortcutItem shortcutItem = new ShortcutItem(object);
                ArrayList<Entity> items = getRelatedList(fields.shortcutsRelation);
                if (items == null) {
                    items = new ArrayList<Entity>();
                    relatedValues.put(fields.shortcutsRelation, items);
                }
                items.add(shortcutItem);
                if (transactional) {
                    putValue("has_shortCut", items);
                }
            }

            carouselHeight = object.optString("carousel_height");
            headlineTextColor = object.optString("headline_text_color");
            headlineVerticalAlignment = object.optString("headline_vertical_alignment");
            headlineHorizontalAlignment = object.optString("headline_horizontal_alignment");
            headlineText = object.optString("headline_text");

            setDisplayed(object.optBoolean("is_compact_view", false));

            // Caching happens after the fields that come before it have been set, but before
            // search data, path id and question category are parsed.
            if (cache) {
                DocumentCache.getInstance().documents.put(getKey(), this);
            }

            JSONArray resultArray = object.optJSONArray("search_data");
            if (resultArray != null) {
                searchData = new SearchResults(resultArray);
            }

            String pathId = object.optString("path_id");
            columnValues.put(fields.pathIdColumn, pathId);

            JSONObject questionJson = object.optJSONObject("question_category");
            if (questionJson != null) {
                ColoredItem item = new ColoredItem();
                item.setTitle(questionJson.optString("title"));
                addQuestion(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Document() {
    }

    /**
     * Returns null for types that have no "new item" label.
     */
    public static String getCreateLabel(ItemType type)
    {
        int id;
        if (type.equals(ItemType.IMAGE)) {
            id = StringIds.TR_NUEVA_IMAGEN;
        }
        else if (type.equals(ItemType.VIDEO)) {
            id = StringIds.TR_NUEVO_VIDEO;
        }
        else if (type.equals(ItemType.DOC)) {
            id = StringIds.TR_NUEVO_DOCUMENTO;
        }
        else if (type.equals(ItemType.ARTICLE)) {
            id = StringIds.TR_NUEVO_ARTICULO;
        } else if (type.equals(ItemType.URL)) {
            id = StringIds.TR_NUEVO_CONTENIDO_EXTERNO;
        } else {
            return null;
        }
        return AppUtils.getString(id);
    }


    /**
     * URL items count as media only when their first content comes from "playerjs".
     */
    public boolean isMedia() {
        ItemType type = getType();
        return type.equals(ItemType.VIDEO) ||
                type.equals(ItemType.AUDIO) ||
                type.equals(ItemType.GALLERY) ||
                type.equals(ItemType.ZIP) ||
                type.equals(ItemType.GAME) ||
                type.equals(ItemType.TEST) ||
                type.equals(ItemType.POLL) ||
                type.equals(ItemType.ARTICLE) ||
                (type.equals(ItemType.URL)
                        && getContents() != null
                        && getContents().size() > 0
                        && getContents().get(0).getProvider().equals("playerjs")
                );
    }

    /**
     * Only non-media items with a non-null, non-zero level have a duration; isEmptyContent below
     * is its complement for non-media items.
     */
    public boolean hasDuration() {
        return !isMedia() && (getLevel() != null && getLevel() != 0);
    }

    public SearchResults searchData;

    public final File getContentFile() {
        StringBuilder path = new StringBuilder();

        StringUtils.appendBase(path);

        path.append(File.separator).append(AppUtils.sanitizeFileName(getUrl()));

        return new File(path.toString());
    }

    public final File getCacheFile() {
        return new File(WikiQuizApplication.getInstance().getTempDir() + File.separator + AppUtils.sanitizeFileName(getUrl()));
    }

    public DocumentPath pathInfo;

    /**
     * HTML content resolves to index.html inside a per-URL directory and is returned even if it
     * does not exist. Other types prefer the permanent file, then the temp cache file, and
     * otherwise return "".
     */
    public String getLocalPath() {
        File f;
        if (getType().equals(ItemType.HTML)) {
            StringBuilder path = new StringBuilder();
            StringUtils.appendBase(path);
            f = new File(StringUtils.join(path.append(File.separator).append(AppUtils.sanitizeDirName(getUrl())), File.separator, "index.html"));
            return Uri.fromFile(f).getPath();
        } else {
            f = getContentFile();
        }

        File f2 = getCacheFile();

        if (f.exists()) {
            return f.getPath();
        } else if (f2.exists()) {
            return getCacheFile().getPath();
        }

        return "";
    }

    /**
     * Requires at least one own test; get(0) throws on an empty list. With no best game the
     * progress is 0.
     */
    public double getProgress() {
        return getOwnTests().get(0).bestGame() != null ? getOwnTests().get(0).bestGame().getValue().doubleValue() : 0.0f;
    }

    public double getMaxProgress() {
        return getOwnTests().get(0).getMaximum();
    }

    public String getPlayableUrl() {
        if (isDownloaded()) {
            return StringUtils.newBuilder("file:///").append(getLocalPath()).toString();
        } else {
            return getUrl();
        }
    }

    public boolean isFileType() {
        ItemType type = getType();
        return type.equals(ItemType.PDF) ||
                type.equals(ItemType.IMAGE) ||
                type.equals(ItemType.VIDEO) ||
                type.equals(ItemType.AUDIO) ||
                type.equals(ItemType.DOC) ||
                type.equals(ItemType.HTML) ||
                type.equals(ItemType.GALLERY);
    }

    /**
     * HTML checks a file named after the sanitized title inside the URL directory. Gallery and
     * banner types need every answer image present. If the answer list is empty or null, the check
     * falls through to the single content or cache file.
     */
    public boolean isDownloaded() {
        File f;
        if (getType().equals(ItemType.HTML)) {
            StringBuilder path = new StringBuilder();
            StringUtils.appendBase(path);
            f = new File(path.append(File.separator).append(AppUtils.sanitizeDirName(getUrl())).append(File.separator).append(AppUtils.sanitizeName(getTitle())).toString());
            return f.exists();
        } else if (getType().equals(ItemType.GALLERY) || getType().equals(ItemType.DECO_GALLERY) || getType().equals(ItemType.BANNERX2) | getType().equals(ItemType.BANNER)) {
            if (getAnswers() != null && getAnswers().size() != 0) {
                for (PhotoItem item : getAnswers()) {
                    StringBuilder path = new StringBuilder();
                    StringUtils.appendBase(path);
                    f = new File(path.append(File.separator).append(AppUtils.sanitizeFileName(item.getSource())).toString());
                    if (!f.exists()) {
                        return false;
                    }
                }
                return true;
            }
        }
        return getContentFile().exists() || getCacheFile().exists();
    }

    /**
     * Unlike isDownloaded, this ignores the temp cache file, covers only GALLERY among the image
     * types, and always reports false for URL items.
     */
    public boolean filesExist() {
        File f;
        if (getType().equals(ItemType.HTML)) {
            StringBuilder path = new StringBuilder();
            StringUtils.appendBase(path);
            f = new File(path.append(File.separator).append(AppUtils.sanitizeDirName(getUrl())).append(File.separator).append(AppUtils.sanitizeName(getTitle())).toString());
            return f.exists();
        } else if (getType().equals(ItemType.GALLERY) && getAnswers() != null && getAnswers().size() != 0) {
            for (PhotoItem item : getAnswers()) {
                StringBuilder path = new StringBuilder();
                StringUtils.appendBase(path);
                f = new File(path.append(File.separator).append(AppUtils.sanitizeFileName(item.getSource())).toString());
                if (!f.exists()) {
                    return false;
                }
            }
            return true;
        } else if (getType().equals(ItemType.URL)){
            return false;
        } else {
            f = getContentFile();
        }
        return f.exists();
    }

    public boolean isInteractive() {
        ItemType type = getType();
        return type.equals(ItemType.GAME) ||
                type.equals(ItemType.TEST) ||
                type.equals(ItemType.POLL);
    }

    public boolean isAudioOrVideo() {
        return getType().equals(ItemType.AUDIO) || getType().equals(ItemType.VIDEO);
    }

    public boolean isEmptyGame() {
        return getType().equals(ItemType.GAME) && getReplies().size() > 0 && getReplies().get(0).getItems().size() <= 0;
    }

    public boolean isEmptyPoll() {
        return getType().equals(ItemType.POLL) && getVotes().size() > 0 && getVotes().get(0).getOptions().size() <= 0;
    }

    /**
     * True when preferences record the document as downloaded but its files are not on disk.
     */
    public boolean isOfflineAvailable() {
        return !filesExist() && QuizPreferences.getInstance().isDocumentDownloaded(getModifiedAt());
    }

    /**
     * Returns height divided by width for the answer at that index. For example, 600 by 800 gives
     * 0.75. It returns 0 when the index is out of range or a dimension is missing or zero.
     */
    public float getAspectRatio(int id) {
        if (getAnswers().size() > id && getAnswers().get(id).getWidth() != null && getAnswers().get(id).getHeight() != null &&
                getAnswers().get(id).getWidth() != 0 && getAnswers().get(id).getHeight() != 0) {
            return ((float) getAnswers().get(id).getHeight()) / getAnswers().get(id).getWidth();
        }

        return 0f;
    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    /**
     * The compact-view flag from JSON is stored in isLiked.
     */
    public void setDisplayed(boolean displayed) {
        this.isLiked = displayed;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDurationText() {
        return AppUtils.toInt(getUuid());
    }

    public String getCarouselHeight() {
        return carouselHeight;
    }

    /**
     * Unmarked or unknown ids read as false.
     */
    public boolean isMarkedAs(Long id) {
        return markedIds != null && markedIds.get(id) != null ? markedIds.get(id) : false;
    }

    public ItemType getType() {
        return ItemType.fromName(super.getTypeName());
    }

    /**
     * This mirrors the path rules of filesExist; for HTML and GALLERY it returns early, and
     * otherwise it falls through to the single content file.
     */
    public ArrayList<File> getFiles()
    {
        ArrayList<File> result = new ArrayList<>();

        File f;
        if (getType().equals(ItemType.HTML)) {
            StringBuilder path = new StringBuilder();
            StringUtils.appendBase(path);
            f = new File(path.append(File.separator).append(AppUtils.sanitizeDirName(getUrl())).append(File.separator).append(AppUtils.sanitizeName(getTitle())).toString());
            result.add(f);
            return result;
        } else if (getType().equals(ItemType.GALLERY) && getAnswers() != null && getAnswers().size() != 0) {
            for (PhotoItem item : getAnswers()) {
                StringBuilder path = new StringBuilder();
                StringUtils.appendBase(path);
                f = new File(path.append(File.separator).append(AppUtils.sanitizeFileName(item.getSource())).toString());
                result.add(f);
            }
            return result;
        } else {
            f = getContentFile();
        }
        result.add(f);
        return result;
    }

    public boolean isReadyGame() {
        return Settings.getCurrent() != null && Settings.getCurrent().isEnabled() && getIsVisible() && getIsLocked();
    }

    public String getHeadlineText() {
        return headlineText;
    }

    public String getHeadlineTextColor() {
        return headlineTextColor;
    }

    /**
     * Uses a non-short-circuit "&", so isUnlocked runs even when the item is not archived and can
     * throw for tests without own tests.
     */
    public boolean isLocked() {
        return getIsArchived() & !isUnlocked();
    }

    public boolean isEmptyContent() {
        return !isMedia() && (getLevel() == null || getLevel() == 0);
    }
}
