/*
 * Cancel button of the download prompt: closes the DownloadAttentionDialog, then calls onCancel on
 * its presenter, which must be a DocumentationDownloadManager since it is cast without a check.
 */
package app.docs.dialogs;

import android.view.View;

import app.docs.download.DocumentationDownloadManager;

public class DismissClickListener implements View.OnClickListener {

    public final DownloadAttentionDialog dialog;

    public DismissClickListener(DownloadAttentionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
        public void onClick(View view) {
            dialog.dismiss();

            DocumentationDownloadManager presenter = ((DocumentationDownloadManager) dialog.presenter);

            presenter.onCancel();
        }
}
