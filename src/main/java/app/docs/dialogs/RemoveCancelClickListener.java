/*
 * Cancel button of DeleteAttentionDialog: closes the dialog without erasing anything, then
 * refreshes the download state of the eraser listener's owner and calls refresh on that owner's
 * listener. The eraser's listener must be a ConfirmListener, or the cast throws.
 */
package app.docs.dialogs;

import android.view.View;

import app.docs.download.DocumentEraser;
import app.document.view.ConfirmListener;
import app.document.view.DocumentPanel;

public class RemoveCancelClickListener implements View.OnClickListener {

    public final DeleteAttentionDialog dialog;

    public RemoveCancelClickListener(DeleteAttentionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
                dialog.dismiss();

                ConfirmListener modifiedListener = (ConfirmListener) ((DocumentEraser) dialog.presenter).listener;

                DocumentPanel.refreshDownloadState(modifiedListener.owner);

                modifiedListener.owner.listener.refresh();
            }
}
