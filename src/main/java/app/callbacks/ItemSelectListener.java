/*
 * Declares a one-method callback whose onUnreadCountChanged receives an int index chosen by the
 * caller.
 */
package app.callbacks;

public interface ItemSelectListener {
    void onUnreadCountChanged(int index);
}
