/*
 * Runnable that AnimationLoadListener posts once the GIF has played: it notifies the dialog's
 * dismiss callback, if set, then closes the underlying dialog.
 */
package app.docs.dialogs;

public class DelayedDismissTask implements Runnable {
    public final AnimationLoadListener listener;

    public DelayedDismissTask(AnimationLoadListener aniLoadL) {
        this.listener = aniLoadL;
    }

    @Override
    public void run() {
        if (CompleteDocumentDialog.getPresenterRef(listener.dialog) != null) {
            listener.dialog.callbacks.onDismiss();
        }

        listener.dialog.dialog.dismiss();
    }
}
