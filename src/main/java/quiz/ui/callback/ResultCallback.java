/*
 * Single-method callback for signalling that a result is ready.
 */
package quiz.ui.callback;

public interface ResultCallback {
    void onResultReady();
}
