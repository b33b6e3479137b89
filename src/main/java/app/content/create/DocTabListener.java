package app.content.create;

import com.zenmeren.wikiquiz.docs.coco.CocoDocumentActivity;

import d.h.a.a.j.i_2;

/**
 * On every call the PDF view is sent to page 0, whatever the argument.
 */
public class DocTabListener implements i_2 {

    public final CocoDocumentActivity activity;

    public DocTabListener(CocoDocumentActivity activity) {

        this.activity = activity;
    }

    @Override
    public void a(int i) {

        activity.pdfView.b(0);
    }
}
