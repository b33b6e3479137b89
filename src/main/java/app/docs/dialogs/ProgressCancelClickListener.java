/*
 * Cancel button of the download progress dialog: closes it, calls onFinish2 on the view callback
 * when one is set, then posts a DownloadFinishedRunnable on the manager's handler.
 */
package app.docs.dialogs;

import android.view.View;

import app.docs.download.DocumentationDownloadManager;
import app.docs.download.DownloadFinishedRunnable;

public class ProgressCancelClickListener implements View.OnClickListener {

    public final DownloadProgressDialog dialog;

    public ProgressCancelClickListener(DownloadProgressDialog dialogInstance) {
        this.dialog = dialogInstance;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        DocumentationDownloadManager.DownloadViewCallback stateHandle = this.dialog.presenterHelper;

        if (stateHandle != null) {
            stateHandle.onFinish2();
        }

        // The presenter is cast without a check, so it must be a DocumentationDownloadManager.
        DocumentationDownloadManager thisRef = ((DocumentationDownloadManager) this.dialog.presenter);

        Runnable mainInstance = new DownloadFinishedRunnable(thisRef);

        // Posting defers the finish work to the handler's thread instead of running it inside this
        // click.
        thisRef.handler.post(mainInstance);
    }
}
