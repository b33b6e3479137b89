package app.content.create;

import com.zenmeren.wikiquiz.docs.coco.CocoDocumentActivity;

import d.h.a.a.j.f_2;

/**
 * Page listener that ignores every callback; the activity argument is not kept.
 */
public class DocPageListener implements f_2 {

    public DocPageListener(CocoDocumentActivity activity) {
    }

    @Override
    public void a(int pageNumber, int pageCount) {

    }
}
