/*
 * Builds the request that creates or edits an external content entry from a LinkPreview and form
 * values. When isEdit is true, it sends a PUT to the edit path with id formatted in. Otherwise it
 * sends a POST to the create path, and id is unused. The body carries the preview's address,
 * document, site info, media, duration and card, along with the session world token, folder, icon,
 * publishing, tag, title and description fields.
 */
package app.api.content;

import common.util.AppUtils;

import app.model2.LinkPreview;
import app.session.SessionManager;
import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentSaveRequest extends ApiRequest {
    public ContentSaveRequest(boolean isEdit, long id, Long folderId, String title, String description, LinkPreview articleEntry, String imageUri, ArrayList<String> tagList, boolean shouldUploadIcon, boolean isPublished, String publicationDate) {
        if (isEdit) {
            this.url = "EDIT_CONTENT_EXTERNAL";
            this.method = "PUT";
            this.path = String.format(ApiEndpoints.EDIT_CONTENT_EXTERNAL, Long.valueOf(id));
        } else {
            this.url = "CREATE_CONTENT_EXTERNAL";
            this.method = "POST";
            this.path = ApiEndpoints.CREATE_CONTENT_EXTERNAL;
        }
        addBody("url", articleEntry.getUrl());
        addBody("document", articleEntry.getDocument());
        // If building the site object fails, the error is logged and the request goes out with no
        // site field.
        try {
            JSONObject siteJson = new JSONObject();
            siteJson.put("logo", articleEntry.getSiteLogo());
            siteJson.put("name", articleEntry.getSiteName());
            addBody("site", siteJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When media is present it is sent twice: as the single entry of a rel array and as the
        // plain media field.
        if (!AppUtils.isNullOrBlank(articleEntry.getMedia())) {
            JSONArray relArray = new JSONArray();
            relArray.put(articleEntry.getMedia());
            addBody("rel", relArray);
            addBody("media", articleEntry.getMedia());
        }
        // The cast needs the duration column to hold a Long or null. Any other type throws
        // ClassCastException.
        addBody("duration", (Long) articleEntry.values.get(articleEntry.columns.duration));
        addBody("document_card", articleEntry.getDocumentCard());
        addBody("world_token", SessionManager.getInstance().getWorldToken());
        addBody("folder_id", folderId);
        // A new image is uploaded as "icon", an existing one is referenced as "icon_url"
        if (imageUri != null && !imageUri.equals("") && shouldUploadIcon) {
            addBody("icon", imageUri);
        } else if (imageUri != null && !imageUri.equals("")) {
            addBody("icon_url", imageUri);
        }
        addBody("is_published", Boolean.valueOf(isPublished));
        // scheduled_at is sent only when the date is non-empty, while is_published is always sent.
        if (publicationDate != null && !publicationDate.equals("")) {
            addBody("scheduled_at", publicationDate);
        }
        addBody("tags", new JSONArray(tagList));
        addBody("title", title);
        addBody("description", description);
        this.cacheable = false;
    }
}
