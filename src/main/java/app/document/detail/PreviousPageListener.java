package app.document.detail;

import com.zenmeren.wikiquiz.docs.details.WebDetailActivity;

/**
 * Ignores the page it receives and goes back one from the activity's current position, clamped at
 * 0.
 */
public class PreviousPageListener implements d.h.a.a.j.i_2 {

    public final WebDetailActivity activity;

    public PreviousPageListener(WebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int page) {
        activity.pdfView.b(Math.max(0, activity.currentPosition - 1));
    }

}
