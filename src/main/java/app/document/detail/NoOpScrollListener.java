/*
 * Page change listener for the PDF view that ignores both values it receives and keeps no
 * reference to the activity.
 */
package app.document.detail;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.zenmeren.wikiquiz.docs.details.WebDetailActivity;

public class NoOpScrollListener implements OnPageChangeListener {

    public NoOpScrollListener(WebDetailActivity activity) {}

    @Override
    public void onPageChanged(int newWidth, int newHeight) {
    }

}
