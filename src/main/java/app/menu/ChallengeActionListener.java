package app.menu;

import android.view.View;

/**
 * Callbacks for a challenge row being chosen or a document being removed.
 */
public interface ChallengeActionListener {
    void onItemFocusChanged(boolean isPending, View v, Integer position);

    void onItemRemoved(long documentId);

    /** A documents screen's header was shown or hidden (the header view and its height, or null and 0). */
    default void onHeaderVisibilityChanged(boolean visible, View header, int height) {
        onItemFocusChanged(visible, header, height);
    }

    /** A documents screen passes a document on to the host (as onItemRemoved). */
    default void openPack(long documentId) {
        onItemRemoved(documentId);
    }
}
