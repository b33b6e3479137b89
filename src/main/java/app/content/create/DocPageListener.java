/*
 * Page-change listener for a document activity's PDF view; page changes trigger no action.
 */
package app.content.create;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.zenmeren.wikiquiz.docs.coco.CocoDocumentActivity;


public class DocPageListener implements OnPageChangeListener {

    public DocPageListener(CocoDocumentActivity activity) {
    }

    @Override
    public void onPageChanged(int pageNumber, int pageCount) {

    }
}
