/*
 * Calls the document activity's onRetry once its PDF view reports that loading is complete; the
 * reported page count is not passed on.
 */
package app.content.create;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.zenmeren.wikiquiz.docs.coco.CocoDocumentActivity;


public class DocStatusListener implements OnLoadCompleteListener {

    public final CocoDocumentActivity activity;

    public DocStatusListener(CocoDocumentActivity activity) {

        this.activity = activity;
    }

    @Override
    public void loadComplete(int i) {

        activity.onRetry();
    }
}
