/*
 * When run, moves the upload view to step 2, tags the attach icon and submit button with
 * startUpload, and disables both so they ignore taps.
 */
package app.post.ui;

public class DocumentUploadStartRunnable implements Runnable {
    public final DocumentUploadView host;

    public DocumentUploadStartRunnable(DocumentUploadView host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.setUploadStep(2);
        host.attachIcon.setTag("startUpload");
        host.submitButton.setTag("startUpload");
        host.attachIcon.setEnabled(false);
        host.submitButton.setEnabled(false);
    }
}
