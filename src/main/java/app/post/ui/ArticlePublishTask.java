/*
 * Publishes a content in two stages that share this task's fields. doInBackground runs off the
 * main thread and works out the body: for an empty or html format it is the file path itself,
 * otherwise it is the URL decoded from the first reply line of a multipart upload of that file.
 * onPostExecute runs back on the main thread, builds the matching ApiRequest and response parser,
 * and hands both to the PublishListener. configure must run before execute, because it sets every
 * value both stages read, including htmlOnly, hasDraft and revision.
 */
package app.post.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import app.api.base.ApiRequest;
import app.api.base.ResponseParser;
import app.api.content.ContentSaveRequest;
import app.content.create.ObjectParser;
import app.content.create.UploadDraftRequest;
import app.docs.model.ItemType;
import app.model2.Content;
import app.model2.Folder;
import app.model2.LinkPreview;
import app.session.SessionManager;
import app.util.AppLog;
import common.util.AppUtils;
import net.zallario.DocumentUrlParser;
import net.zallario.UploadRequest;
import net.zallario.UploadResultParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Task that uploads the file of a content, if needed, and then delivers to the listener
 * the request that saves the content together with the parser of its response.
 */
public class ArticlePublishTask extends AsyncTask<String, String, String> {

    public Context context;
    public PublishListener listener;
    public Handler handler;

    public Long pageId;
    public String content;
    public String format;
    public String filePath;
    public String title;
    public String description;
    public ArrayList<String> tags;
    /**
     * Only configure sets this, and only to true: when format is empty or "html", no upload is
     * made.
     */
    public boolean htmlOnly;
    public boolean compressed;
    public boolean minorEdit;
    public String editSummary;
    public String section;
    public String language;
    /**
     * True when configure received an editor session. Together with offline, it selects the draft
     * request and the Content object parser.
     */
    public boolean hasDraft;
    public Content editorSession;
    public LinkPreview template;

    /**
     * When true and no template is given, onPostExecute builds the short UploadRequest of format,
     * body and title. The flag is also passed to MultipartUploader.
     */
    public boolean skipSave;
    public boolean offline;
    /**
     * Copied from the editor session in configure. It stays 0 when there is no session.
     */
    public long revision;

    public ArticlePublishTask(Context context, PublishListener listener) {
        this.context = context;
        this.listener = listener;
        handler = new Handler();
    }

    /**
     * Sets the values of the content to publish.
     */
    public void configure(final Long pageId,
                          int columns, int columnWidth,
                          final String content,
                          final String format, final String filePath,
                          String title, String description, final ArrayList<String> tags,
                          final boolean compressed, final boolean minor, final String summary,
                          final String section, final String language, final Content editorSession, final LinkPreview template, boolean offline) {
        this.pageId = pageId;
        this.content = content;
        this.format = format;
        this.filePath = filePath;
        this.title = title;
        this.tags = tags;
        this.description = description;
        // format must not be null here. Any value other than "" or "html" leaves htmlOnly false,
        // so doInBackground uploads the file at filePath.
        if (format.equals("") || format.equals("html")) {
            htmlOnly = true;
        }
        this.compressed = compressed;
        minorEdit = minor;
        editSummary = summary;
        this.section = section;
        this.language = language;
        this.offline = offline;
        this.editorSession = editorSession;
        // hasDraft and revision both come from the same session, so a draft request always carries
        // that session's revision.
        hasDraft = editorSession != null;
        if (editorSession != null) revision = editorSession.getRevision();
        this.template = template;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        String body = null;

        String jsonString = null;

        // The body is worked out when online without a draft, or whenever a file path is given.
        // For example, offline with a draft and no file leaves body null, and onPostExecute then
        // builds its request with a null body.
        if ((!offline && !hasDraft) || filePath != null) {
            if (htmlOnly) {
                // Html content needs no upload: the path is sent as the body.
                body = filePath;
            } else {
                try {
                    // The upload form carries the session's world token and the file as parts;
                    // finishUpload returns the reply as lines.
                    MultipartUploader client = new MultipartUploader(context, skipSave);
                    client.addFormField("world_token", SessionManager.getInstance().getWorldToken());
                    client.addFilePart(new File(filePath));
                    List<String> server = client.finishUpload();
                    AppLog.logDebug("SERVER REPLIED:");
                    for (String line : server) {
                        AppLog.logDebug(line);
                    }
                    // Only the first reply line is treated as the JSON answer; the other lines are
                    // just logged.
                    jsonString = server.get(0);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The decoded url field becomes the body that onPostExecute puts into the request.
                body = new DocumentUrlParser().decode(jsonString).url;
            }
        }

        // Passed to onPostExecute on the main thread as its body argument.
        return body;
    }

    @Override
    public void onProgressUpdate(String... strings) {
        listener.onProgress();
    }

    @Override
    public void onPostExecute(String body) {
        super.onPostExecute(body);

        AppLog.logDebug("Response from server: " + body);

        // With compression on, the content (the path of a new cover image) is sent as the image
        // itself, compressed. If that fails (no image there), it is sent as an empty string rather
        // than the raw path.
        String info = content;
        if (info != null) {
            if (compressed) {
                try {
                    info = AppUtils.compressImage(info);
                } catch (IOException e) {
                    e.printStackTrace();
                    info = "";
                }
            }
        } else {
            info = "";
        }

        ApiRequest model = null;

        // A template takes precedence over skipSave and over the draft branch. The draft flag
        // given to ContentSaveRequest is hasDraft or offline.
        if (template != null) {
            model = new ContentSaveRequest(hasDraft || offline, revision, pageId, title, description, template, info, tags, compressed, minorEdit, editSummary);
        } else {
            if (!skipSave) {
                //Si es un borrador se debe de guardar a través de los metodos de salvado de drafts
                if (hasDraft || offline) {
                    // The draft branch updates the shared editorSession in place, so whoever holds
                    // that Content sees the new section, language, title, description and folder.
                    editorSession.setSection(section);
                    editorSession.setLanguage(language);

                    // Only non-article types store the uploaded body as the session's URL value.
                    if (!editorSession.getType().equals(ItemType.ARTICLE)) {
                        editorSession.values.put(editorSession.fields.URL, body);
                    }

                    editorSession.setTitle(title);
                    editorSession.setDescription(description);

                    // The folder is looked up from the root tree by pageId.
                    editorSession.setFolder(Folder.root.findFolder(pageId));

                    // The draft request carries the session revision; the plain UploadRequest
                    // below has no revision argument.
                    model = new UploadDraftRequest(
                            pageId, format, (title), description, body, info, tags,
                            compressed, minorEdit, editSummary, section, language, revision
                    );
                } else {
                    model = new UploadRequest(
                            pageId, format, (title), description, body, info, tags,
                            compressed, minorEdit, editSummary, section, language
                    );
                }
            } else {
                // With skipSave, only format, body and title are sent.
                model = new UploadRequest(format, body, (title));
            }
        }

        //Se debe de parsear segun la tarea
        ResponseParser parser = hasDraft || offline ? new ObjectParser<Content>() : new UploadResultParser();
        // The parser follows the same hasDraft-or-offline test even when a template request was
        // built. deliver is the task's only output.
        listener.deliver(model, parser);
    }

    /**
     * onProgress is called for each progress update; deliver is called once, from onPostExecute on
     * the main thread.
     */
    public interface PublishListener {
        void onProgress();

        void deliver(ApiRequest model, ResponseParser parser);
    }
}
