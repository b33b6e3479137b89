/*
 * Starts the feed fragment's next page load when its recycler sits exactly at the bottom, reading
 * feedRecycler and hasMore straight from the fragment.
 */
package app.document.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import app.util.AppLog;

public class BottomScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    public final DocumentFeedFragment fragment;

    public BottomScrollListener(DocumentFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged() {
        View view = fragment.feedRecycler.getChildAt(fragment.feedRecycler.getChildCount() - 1);
        if (view != null) {
            // Gap between the last child's bottom and the visible bottom edge; e.g. child bottom
            // 1200, height 1000 and scrollY 200 give 0, which loads.
            int diff = (view.getBottom() - (fragment.feedRecycler.getHeight() + fragment.feedRecycler.getScrollY()));

            if (diff == 0) {
                if (fragment.hasMore) {
                    AppLog.logDebug("FIN DE SCROLL");
                    fragment.loadFeed();
                }
            }
        }
    }
}
