/*
 * After the PDF view first renders, jumps to the page one before the activity's currentPosition,
 * clamped at zero: position 5 opens page 4 and position 0 stays on page 0.
 */
package app.document.detail;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.zenmeren.wikiquiz.docs.details.WebDetailActivity;

public class PreviousPageListener implements OnRenderListener {

    public final WebDetailActivity activity;

    public PreviousPageListener(WebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitiallyRendered(int page) {
        activity.pdfView.jumpTo(Math.max(0, activity.currentPosition - 1));
    }

}
