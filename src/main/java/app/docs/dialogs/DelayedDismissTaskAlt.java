/*
 * Runnable that DocumentLoadListener posts once the GIF has played: it notifies the dialog's
 * dismiss callback, if set, then closes the underlying dialog.
 */
package app.docs.dialogs;

public class DelayedDismissTaskAlt implements Runnable {
    public final DocumentLoadListener listener;

    public DelayedDismissTaskAlt(DocumentLoadListener docLoadL) {
        this.listener = docLoadL;
    }

    @Override
    public void run() {
        if (CompleteDocumentDialog.getPresenterField(listener.dialog) != null) {
            listener.dialog.callbacks.onDismiss();
        }

        listener.dialog.dialog.dismiss();
    }
}
