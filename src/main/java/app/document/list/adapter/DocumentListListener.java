/*
 * The callback surface a documents list screen offers its adapter, rows and snapping list. Besides
 * its own abstract methods, it answers several methods inherited from ItemActionListener and
 * PointerListener with defaults that forward to its own names. An implementer therefore writes
 * only the screen-side methods, and overriding a default replaces that forwarding.
 */
package app.document.list.adapter;

import android.view.View;

import app.model2.Content;
import app.quiz.listener.ItemActionListener;
import app.socket.PointerListener;

/**
 * A documents list screen, as its adapter, rows and snapping list see it. The item callbacks of
 * ItemActionListener come in under the screen's own names (the defaults below).
 */
public interface DocumentListListener extends ItemActionListener, View.OnClickListener, PointerListener {

    /** Shows the loading dialog before an item opens. */
    void showLoadingDialog();

    void onScrollDirectionChanged(boolean immediate);

    /** The list stopped with the item at index snapped; offset is its child index in the list. */
    void onItemSnapped(int index, int offset);

    void onDocumentOpened();

    void onPlaybackFinished();

    int getListHeight();

    void onMuteChanged(Boolean muted);

    /** The socket reported the document completed; points are the points won. */
    void onDocumentCompleted(Content document, long points);

    @Override
    default void updatePointer(Content document, long points) {
        // The completion arrives as updatePointer and is passed on with the same two arguments.
        onDocumentCompleted(document, points);
    }

    void onLoadingChanged(boolean showLoading);

    void openPack(long packId);

    void restartDocumentViewing(long documentId);

    /** A row became visible: counts the view. */
    void loadVisualization(Content document);

    /** A path row without its path: loads it. */
    void loadPath(Content document);

    void showHeaderTemporarily(boolean animate);

    @Override
    default void onProgress(int current, int total) {
        // The snapped index arrives as current and the child offset as total.
        onItemSnapped(current, total);
    }

    @Override
    default int getItemCount() {
        // Returns getListHeight(), not a count of items.
        return getListHeight();
    }

    @Override
    default void onFinish3() {
        // onFinish3 only shows the loading dialog.
        showLoadingDialog();
    }

    @Override
    default void onItemSelected(Content item) {
        // A selected item is handled as a path row to load.
        loadPath(item);
    }

    @Override
    default void onTimeUpdated(long id) {
        // The id that arrives is used as the pack id to open.
        openPack(id);
    }
}
