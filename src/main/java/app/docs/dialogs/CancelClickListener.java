/*
 * Cancel button handler for the attention dialog: it dismisses the dialog and calls onCancel on
 * its manager, which must be a DocumentationDownloadManager.
 */
package app.docs.dialogs;

import android.view.View;

import app.docs.download.DocumentationDownloadManager;

public class CancelClickListener implements View.OnClickListener {

    public final AttentionDialog dialog;

    public CancelClickListener(AttentionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ((DocumentationDownloadManager) dialog.manager).onCancel();
    }
}
