/*
 * Reuses NameWatcher unchanged, so edits to the link also call the host's shouldClose after each
 * change.
 */
package app.post.ui;

/**
 * Checks the upload form again whenever the link address changes, so its colour and the submit
 * controls follow its validity: the same check as the name's.
 */
public class UrlWatcher extends NameWatcher {

    public UrlWatcher(DocumentUploadView host) {
        super(host);
    }
}
