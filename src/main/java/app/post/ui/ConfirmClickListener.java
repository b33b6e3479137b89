/*
 * On confirm, clears the in-progress flag and returns the upload view to step 1. Only in read-only
 * mode does it also submit the shared document and close the sheet.
 */
package app.post.ui;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final DocumentUploadView host;

    public ConfirmClickListener(DocumentUploadView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.uploadInProgress = false;
        host.setUploadStep(1);
        if(host.readOnly) {
            host.uploadController.submit(host.sharedDocument);
            host.dismissBottomSheet();
        }
    }
}
