/*
 * Close icon handler for FolderDescriptionDialog: notifies the dismiss callback when one is set,
 * then closes the dialog.
 */
package app.docs.dialogs;

import android.view.View;

public class FolderDescriptionCloseListener implements View.OnClickListener {
    public final FolderDescriptionDialog dialog;

    public FolderDescriptionCloseListener(FolderDescriptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (FolderDescriptionDialog.getPresenter(dialog) != null) {
            dialog.callbacks.onDismiss();
        }

        dialog.dismiss();
    }
}
