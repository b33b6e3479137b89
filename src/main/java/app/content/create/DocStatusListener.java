package app.content.create;

import com.zenmeren.wikiquiz.docs.coco.CocoDocumentActivity;

import d.h.a.a.j.d_2;

/**
 * Every status callback calls onRetry on the document activity, ignoring the value.
 */
public class DocStatusListener implements d_2 {

    public final CocoDocumentActivity activity;

    public DocStatusListener(CocoDocumentActivity activity) {

        this.activity = activity;
    }

    @Override
    public void a(int i) {

        activity.onRetry();
    }
}
