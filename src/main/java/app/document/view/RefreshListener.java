/*
 * Handles a swipe-to-refresh gesture on the fragment. With a context and a network connection it
 * keeps the spinner showing and refreshes shareView when it exists; otherwise it stops the
 * spinner.
 */
package app.document.view;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.util.AppUtils;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final DocumentFragment fragment;

    public RefreshListener(DocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.getContext() != null && AppUtils.isNetworkAvailable(fragment.getContext())) {
            fragment.swipeRefresh.setRefreshing(true);

            if (fragment.shareView != null) {
                fragment.shareView.refresh();
            }
        } else {
            // A null context also ends up here, so the spinner stops even when the fragment is
            // detached.
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
