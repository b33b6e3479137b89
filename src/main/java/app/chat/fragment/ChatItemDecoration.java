/*
 * Draws the swipe-action background behind the row that the decorator last tracked. RecyclerView
 * calls onDraw before the item views, so the background ends up under the row.
 */
package app.chat.fragment;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import app.lists.ui.SwipeActionDecorator;

public class ChatItemDecoration extends RecyclerView.ItemDecoration {

    public final SwipeActionDecorator drawer;

    /**
     * The owner argument is ignored; only the drawer is kept.
     */
    public ChatItemDecoration(ChatFragment owner, SwipeActionDecorator drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn until the drawer has a previous view holder.
        if (drawer.previousViewHolder != null) {
            drawer.drawBackground(c, drawer.previousViewHolder);
        }
    }

}
