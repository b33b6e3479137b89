/*
 * On tap, clears the in-progress flag, returns the upload view to step 1 and closes the bottom
 * sheet without submitting anything.
 */
package app.post.ui;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final DocumentUploadView host;

    public DismissClickListener(DocumentUploadView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.uploadInProgress = false;
        host.setUploadStep(1);
        host.dismissBottomSheet();
    }
}
