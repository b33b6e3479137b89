package app.document.detail;

import com.zenmeren.wikiquiz.docs.details.WebDetailActivity;

/**
 * Once a page is ready, the progress indicator is hidden and the system UI is hidden as well.
 */
public class PageReadyListener implements d.h.a.a.j.d_2 {

    public final WebDetailActivity activity;

    public PageReadyListener(WebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int page) {
        activity.hideProgress();
        activity.hideSystemUi();
    }
}
