/*
 * Stop button of ErasedDocsProgressDialog: closes the dialog, reports onEraseFinished to its
 * listener, then posts a ClearDownloadsRunnable on the eraser's handler. listener must be non-null
 * and documents a DocumentEraser, since neither is checked.
 */
package app.docs.dialogs;

import android.view.View;

import app.docs.download.ClearDownloadsRunnable;
import app.docs.download.DocumentEraser;

public class ProgressStopClickListener implements View.OnClickListener {
    public final ErasedDocsProgressDialog dialog;

    public ProgressStopClickListener(ErasedDocsProgressDialog erdDialog) {
        this.dialog = erdDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        DocumentEraser.EraseCallback erasedListener = dialog.listener;

        erasedListener.onEraseFinished();

        DocumentEraser instance = (DocumentEraser) dialog.documents;

        instance.handler.post(new ClearDownloadsRunnable(instance));
    }
}
