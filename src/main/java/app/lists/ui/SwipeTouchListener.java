/*
 * Decides, when the finger lifts or the touch is cancelled, whether a swiped row stays open. It
 * uses the dX captured at the frame the listener was installed: past minus half a button width
 * opens the right panel, and past half the threshold opens the left panel. When either panel
 * opens, it hands over to attachSwipeTouch and disables child clicks.
 */
package app.lists.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeTouchListener implements View.OnTouchListener {

    public final SwipeItemCallback swipe;
    public final float dX;
    public final Canvas canvas;
    public final RecyclerView recyclerView;
    public final RecyclerView.ViewHolder viewHolder;
    public final float dY;
    public final int actionState;
    public final boolean isCurrentlyActive;

    public SwipeTouchListener(SwipeItemCallback swipe, float dX, Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dY, int actionState, boolean isCurrentlyActive) {
        this.swipe = swipe;
        this.dX = dX;
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dY = dY;
        this.actionState = actionState;
        this.isCurrentlyActive = isCurrentlyActive;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        swipe.touchEnded = (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP);
        if (swipe.touchEnded) {
            // For example, with buttonWidth 160 any dX below -80 opens the right panel. Between
            // the two limits swipeState is not changed.
            if (dX < -swipe.buttonWidth / 2){
                swipe.swipeState = SwipeState.RIGHT_VISIBLE;
            } else if (dX > swipe.threshold / 2){
                swipe.swipeState = SwipeState.LEFT_VISIBLE;
            }
            if (swipe.swipeState != SwipeState.GONE) {
                swipe.attachSwipeTouch(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                swipe.setChildrenClickable(recyclerView, false);
            }
        }
        // Returning false leaves the event unconsumed so RecyclerView and ItemTouchHelper still
        // handle it.
        return false;
    }
}
