/*
 * When the PDF view first finishes rendering, it jumps to page index 0, so the document opens at
 * its start.
 */
package app.content.create;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.zenmeren.wikiquiz.docs.coco.CocoDocumentActivity;


public class DocTabListener implements OnRenderListener {

    public final CocoDocumentActivity activity;

    public DocTabListener(CocoDocumentActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onInitiallyRendered(int i) {

        activity.pdfView.jumpTo(0);
    }
}
