/*
 * Posted to run later, by which time the activity may be finishing or its document may be gone, so
 * both are checked before updatePointer is called. The stored id is passed through unchanged as
 * updatePointer's second argument.
 */
package app.document.detail;

/**
 * Runs the screen's completion update (points animation and refresh) for the document shown, on
 * the screen's handler.
 */
public class CompletionRunnable implements Runnable {
    public final DocumentActivity activity;
    public final long userDocumentId;

    public CompletionRunnable(DocumentActivity activity, long userDocumentId) {
        this.activity = activity;
        this.userDocumentId = userDocumentId;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && activity.document != null)
            activity.updatePointer(activity.document, userDocumentId);
    }
}
