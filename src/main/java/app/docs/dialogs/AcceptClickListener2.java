/*
 * Accept button handler for the attention dialog: it dismisses the dialog, then starts the
 * download on its manager, which must be a DocumentationDownloadManager.
 */
package app.docs.dialogs;

import android.view.View;

import app.docs.download.DocumentationDownloadManager;

public class AcceptClickListener2 implements View.OnClickListener {

    public final AttentionDialog dialog;

    public AcceptClickListener2(AttentionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ((DocumentationDownloadManager) dialog.manager).startDownload();
    }
}
