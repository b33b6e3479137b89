/*
 * Listener for a view's progress as value out of total, and for its visibility and loading
 * changes.
 */
package app.session;

public
interface ViewStateListener {
    void onProgress(int value, int total);

    void onVisibilityChanged(boolean isVisible);

    void onLoadingChanged(boolean isLoading);
}
