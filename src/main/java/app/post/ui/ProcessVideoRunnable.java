/*
 * Runs the host's performUpload on whatever thread runs this Runnable, and keeps only the host
 * reference.
 */
package app.post.ui;

/**
 * Runs after the "processing file" dialog is up for a picked video: uploads the video whose path
 * the sheet stored in videoFilePath (performUpload closes the dialog).
 */
public class ProcessVideoRunnable implements Runnable {
    public final DocumentUploadView host;

    public ProcessVideoRunnable(DocumentUploadView host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.performUpload();
    }
}
