/*
 * Load-complete listener for the PDF view that, once the document has loaded, hides the activity's
 * progress indicator and its system UI, ignoring the number it is passed.
 */
package app.document.detail;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.zenmeren.wikiquiz.docs.details.WebDetailActivity;

public class PageReadyListener implements OnLoadCompleteListener {

    public final WebDetailActivity activity;

    public PageReadyListener(WebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadComplete(int page) {
        activity.hideProgress();
        activity.hideSystemUi();
    }
}
