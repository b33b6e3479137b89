/*
 * Loads the next page of results when a ScrollView is scrolled to its end. On reaching the bottom
 * it increments the activity's currentPage and reloads using whichever request the activity last
 * made, chosen by requestType.
 */
package app.session;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.zenmeren.wikiquiz.utils.ExternalAssetActivity;

public class InfiniteScrollListener implements ViewTreeObserver.OnScrollChangedListener {

	public final ExternalAssetActivity activity;
	public final ScrollView scrollView;

	public InfiniteScrollListener(ExternalAssetActivity activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public void onScrollChanged() {
		// Measures the ScrollView's last child, so the view must have at least one child.
		final View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
		// calculate the diff between the child view and the scroll view positions
		final int diff = view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
		// Needs an exact match. For example, a child bottom of 2400, a view height of 800 and
		// scrollY 1600 give 0, while a scrollY of 1590 gives 10 and nothing loads.
		if (diff == 0) {
			// now is at the bottom
			activity.currentPage++;

			// 2 repeats the text search, 1 requests photos for pendingQuery, and 0 loads the
			// default photo list. Any other value still advances currentPage but loads nothing.
			switch (activity.requestType) {
			case 2: {
				activity.search(activity.currentQuery, activity.currentPage);
				break;
			}
			case 1: {
				ExternalAssetActivity.requestPhotos(activity, activity.currentPage, activity.pendingQuery);
				break;
			}
			case 0: {
				activity.loadPhotos(activity.currentPage);
				break;
			}
			}
		}
	}
}
