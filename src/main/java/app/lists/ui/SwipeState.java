/*
 * Records which side of a swiped row is revealed, or GONE when neither is.
 */
package app.lists.ui;

public enum SwipeState {
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
