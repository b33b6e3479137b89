package app.post.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the upload form again whenever the link address changes, so its colour and the submit
 * controls follow its validity.
 */
public class UrlWatcher implements TextWatcher {
    public final DocumentUploadView host;

    public UrlWatcher(DocumentUploadView host) {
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
        host.shouldClose();
    }
}
