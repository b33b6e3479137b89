/*
 * Single-method callback that reports a chosen position as an int index.
 */
package app.menu;

public interface IndexCallback {
    void onIndexSelected(int index);
}
