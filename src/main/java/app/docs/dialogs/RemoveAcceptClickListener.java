/*
 * Accept button of DeleteAttentionDialog: closes the dialog, then has the presenter, cast to
 * DocumentEraser, erase the dialog's document.
 */
package app.docs.dialogs;

import android.view.View;

import app.docs.download.DocumentEraser;

public class RemoveAcceptClickListener implements View.OnClickListener {

    public final DeleteAttentionDialog dialog;

    public RemoveAcceptClickListener(DeleteAttentionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
                dialog.dismiss();
                ((DocumentEraser) dialog.presenter).eraseDocument(dialog.document);
            }
}
