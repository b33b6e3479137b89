/*
 * Handles swipes on RecyclerView rows that stop part-way open to reveal action buttons, instead of
 * being swiped away. While a swipe is drawn, onChildDraw installs a SwipeTouchListener. On finger
 * up, that listener decides from the last dX whether the left or right panel stays open and
 * records it in swipeState. Later frames clamp dX so an open panel stays exposed.
 * convertToAbsoluteDirection returns 0 after touch ends, which keeps ItemTouchHelper from
 * completing the swipe. Subclasses draw the background and actions, and listener receives
 * onItemSwiped for long right swipes.
 */
package app.lists.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.chat.docs.ChatListAdapter;

public abstract class SwipeItemCallback extends ItemTouchHelper.Callback {

    /**
     * swipeState, touchEnded and the listeners are shared with SwipeTouchListener, which writes
     * them when the finger lifts.
     */
    public SwipeActionListener listener;
    public final boolean dragEnabled;
    public final boolean swipeEnabled;
    public float threshold;
    public float buttonWidth;
    public int buttonCount;
    public boolean touchEnded = false;
    public float lastDx;
    public SwipeState swipeState = SwipeState.GONE;
    public boolean swipeInProgress;
    public RecyclerView.ViewHolder previousViewHolder = null;

    public SwipeItemCallback(boolean dragEnabled, boolean swipeEnabled, SwipeActionListener listener, int threshold, int buttonWidth, int buttonCount) {
        this.dragEnabled = dragEnabled;
        this.swipeEnabled = swipeEnabled;
        this.listener = listener;
        this.threshold = threshold;
        this.buttonWidth = buttonWidth;
        this.buttonCount = buttonCount;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses every move, so rows are never reordered.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Chat rows whose item is not swipeable return 0 and get no swipe or drag flags at all.
        if (viewHolder instanceof ChatListAdapter.ChatViewHolder) {
            ChatListAdapter.ChatViewHolder holder = (ChatListAdapter.ChatViewHolder) viewHolder;
            if (!holder.item.isSwipeable()) return 0;
        }
        // 12 enables both swipe directions, 4 or 8 only one; no drag directions
        int directions;
        if (dragEnabled && swipeEnabled) {
            directions = 12;
        } else if (dragEnabled) {
            directions = 4;
        } else {
            directions = 8;
        }
        // This packs the directions into the idle and swipe action-state bytes of the flag word;
        // for example, 12 gives 12 << 8 | 12 = 3084. When only one of the two options is enabled,
        // dragEnabled alone yields left (4), and otherwise the direction is right (8).
        return directions << 8 | directions;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // A zero dX is not recorded, so lastDx keeps the last non-zero offset.
        if (dX != 0) lastDx = dX;
        // action state 1 is the swipe state
        if (actionState == 1 && swipeState != SwipeState.GONE){
            if (swipeState == SwipeState.LEFT_VISIBLE){
                // While the left panel is open, dX never drops below threshold, so the panel stays
                // exposed while dragging back.
                dX = Math.max(dX, threshold);
            }
            if (swipeState == SwipeState.RIGHT_VISIBLE){
                // While the right panel is open, dX stays at or below minus all button widths
                // minus 20dp. For example, with 2 buttons of 100px and 20dp equal to 40px, dX is
                // capped at -240.
                dX = Math.min(dX, -buttonWidth * buttonCount - AppUtils.dpToPx(20));
            }
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        } else if (actionState == 1){
            // A new touch listener is installed on each swipe frame while no panel is open, so the
            // listener that handles the finger lift holds the dX of the latest frame.
            recyclerView.setOnTouchListener(new SwipeTouchListener(this, dX, canvas, recyclerView, viewHolder, dY,
                    actionState, isCurrentlyActive));
        }
        if (swipeState == SwipeState.GONE){
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        previousViewHolder = viewHolder;
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        if (touchEnded){
            // Once touch ends, a swipe direction of 0 stops ItemTouchHelper from treating the row
            // as swiped away. The flag stays set while a panel is open and clears on the first
            // call after swipeState returns to GONE.
            touchEnded = (swipeState != SwipeState.GONE);
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    /**
     * Lets subclasses draw through the default ItemTouchHelper implementation, bypassing the
     * clamping and listener setup in onChildDraw.
     */
    public void drawChild(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Applies only to currently attached children; rows bound later keep their own clickable
     * state.
     */
    public void setChildrenClickable(RecyclerView recyclerView, boolean clickable) {
        for (int i = 0; i < recyclerView.getChildCount(); i++){
            recyclerView.getChildAt(i).setClickable(clickable);
        }
    }

    public abstract void drawBackground(Canvas canvas, RecyclerView.ViewHolder viewHolder);

    public abstract void drawSwipeActions(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive);

    /**
     * Replaces the RecyclerView touch listener with one that redraws the swipe actions on each
     * ACTION_DOWN using the values captured here. It returns false so the touch still reaches the
     * list.
     */
    public final void attachSwipeTouch(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive){
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    drawSwipeActions(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
                return false;
            }
        });

        // A right swipe past one and a half times the threshold also reports a full swipe; for
        // example, threshold 200 requires dX above 300.
        if (dX > threshold * 1.5){
            listener.onItemSwiped(viewHolder.getAdapterPosition());
        }
    }

}
