/*
 * When the watched view loses focus and the title field is blank after trimming, copies the URL
 * field's text into the title.
 */
package app.post.ui;

import android.view.View;

import common.util.AppUtils;

public class FieldFocusListener implements View.OnFocusChangeListener {
    public final DocumentUploadView host;

    public FieldFocusListener(DocumentUploadView host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && AppUtils.isBlank(host.titleInput.getText().toString().trim()))
            host.titleInput.setText(host.urlInput.getText());
    }
}
