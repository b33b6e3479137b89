package app.lists.ui;

/**
 * Receives swipe events by adapter position; start, restore and reset are optional.
 */
public abstract class SwipeActionListener {
    public void onItemRestored(int position) {}

    public void onSwipeStarted(int position) {}

    public abstract void onLeftAction(int position);

    public abstract void onItemSwiped(int position);

    public abstract void onRightAction(int position);

    public void onSwipeReset(int position) {}

    public abstract void onSwipeCancelled(int position);
}
