/*
 * Loads the next comments page when a scroll state change finds the list unable to scroll further
 * down and the fragment still reports more pages.
 */
package app.document.ui;

import androidx.recyclerview.widget.RecyclerView;

public class CommentsScrollListener extends RecyclerView.OnScrollListener {

    public final CommentsFragment fragment;

    public CommentsScrollListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView v, int scrollState) {
        if (!v.canScrollVertically(1) && fragment.hasMorePages) {
            fragment.loadComments();
        }
    }
}
