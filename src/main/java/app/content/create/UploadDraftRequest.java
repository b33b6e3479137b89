/*
 * Builds the request that saves a content draft. The constructor hands every upload field to
 * UploadRequest unchanged, then replaces the request's url with the draft key and adds one more
 * body entry, the draft revision.
 */
package app.content.create;

import java.util.ArrayList;

import net.zallario.UploadRequest;

/**
 * Saves a draft: the upload request's body plus the revision of the draft being saved, under the
 * key UPLOAD_DRAFT.
 */
public class UploadDraftRequest extends UploadRequest {

    public UploadDraftRequest(Long folderId, String extension, String name, String comment, String document, String thumbnailUrl,
                              ArrayList<String> tags, boolean useIcon, boolean scheduled, String scheduleTimestamp,
                              String articleTitle, String articleCover, long revision) {
        super(folderId, extension, name, comment, document, thumbnailUrl, tags, useIcon, scheduled, scheduleTimestamp, articleTitle, articleCover);
        // Set after super, so it replaces whatever url the parent constructor stored.
        this.url = "UPLOAD_DRAFT";
        addBody("revision", revision);
    }
}
