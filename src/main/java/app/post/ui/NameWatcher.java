/*
 * Passes every finished text change on to the host's shouldClose; the before-change and on-change
 * callbacks do nothing.
 */
package app.post.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the upload form again whenever the document name changes, so the submit controls follow
 * its validity.
 */
public class NameWatcher implements TextWatcher {
    public final DocumentUploadView host;

    public NameWatcher(DocumentUploadView host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once for each edit after the text has changed, including an edit that leaves the
        // field empty.
        host.shouldClose();
    }
}
