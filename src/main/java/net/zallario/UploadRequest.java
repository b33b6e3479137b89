/*
 * Builds uncached POST bodies for two kinds of upload. The long constructor sends a document with
 * folder, name, tags and comment, plus optional schedule, article and thumbnail fields, and it
 * picks some body keys from the extension. The short constructor posts a document to the
 * documentation chat endpoint with an optional channel name.
 */
package net.zallario;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;
import app.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;

public class UploadRequest extends ApiRequest {

    /**
     * extension must not be null, because equals is called on it; tags is wrapped in a JSONArray,
     * and schedule and article strings that are null or empty are left out of the body.
     */
    public UploadRequest(
            Long folderId,
            String extension,
            String name,
            String comment,
            String document,
            String thumbnailUrl,
            ArrayList<String> tags,
            boolean useIcon,
            boolean scheduled,
            String scheduleTimestamp,
            String articleTitle,
            String articleCover) {
        super();
        this.url = "UPLOAD";
        this.method = "POST";
        this.path = ApiEndpoints.UPLOAD_PATH;
        addBody("is_published",scheduled);
        if(scheduleTimestamp!=null && !scheduleTimestamp.equals("")){
            addBody("scheduled_at",scheduleTimestamp);
        }
        if(articleCover!=null && !articleCover.equals("")){
            addBody("article_cover",articleCover);
        }
        if(articleTitle!=null && !articleTitle.equals("")){
            addBody("article_title",articleTitle);
        }
        addBody("world_token", SessionManager.getInstance().getWorldToken());
        addBody("folder_id", folderId);
        addBody("extension", extension);
        addBody("name", name);
        addBody("tags", new JSONArray(tags));
        addBody("comment", comment);

        // useIcon picks the body key: the thumbnail goes under "icon" when it is true and under
        // "icon_url" otherwise; a null or empty thumbnail sends neither key.
        if(thumbnailUrl != null && !thumbnailUrl.equals("")){
            if(useIcon)
                addBody("icon", thumbnailUrl);
            else
                addBody("icon_url", thumbnailUrl);
        }

        // For example, "pdf" gives uploaded true with the key document, "html" gives uploaded
        // false with the key html, and an empty extension gives uploaded false with the key
        // document.
        addBody("uploaded", !extension.equals("") && !extension.equals("html"));
        addBody( extension.equals("html") ? "html" : "document", document);

        cacheable = false;
    }


    /**
     * Chat variant: it always sends uploaded as true and leaves out the name key when channel is
     * null.
     */
    public UploadRequest(String extension, String document, String channel){
        super();
        this.url = "UPLOAD_DOCUMENTATION_CHAT";
        this.method = "POST";
        this.path = ApiEndpoints.UPLOAD_DOCUMENTATION_CHAT_PATH;

        AppLog.logDebug("UploadDocumentRequest");
        addBody("extension", extension);

        if( channel != null ) {
            addBody("name", channel);
        }

        addBody("document", document);
        addBody("uploaded", true);

        cacheable = false;
    }
}
