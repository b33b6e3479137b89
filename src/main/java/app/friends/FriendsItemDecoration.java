/*
 * On each draw pass of the friends list, it repaints the swipe background behind the row that
 * SwipeActionDecorator tracks as previousViewHolder, when there is one.
 */
package app.friends;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import app.lists.ui.SwipeActionDecorator;

public class FriendsItemDecoration extends RecyclerView.ItemDecoration {

    public final SwipeActionDecorator adapter;

    public FriendsItemDecoration(FriendsFragment fragment, SwipeActionDecorator adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (adapter.previousViewHolder != null) {
            adapter.drawBackground(c, adapter.previousViewHolder);
        }

    }

}
