package app.menu;

import android.view.View;

/**
 * Callbacks for a challenge row being chosen or a document being removed.
 */
public interface ChallengeActionListener {
    void onItemSelected2(boolean isPending, View v, Integer position);

    void onItemRemoved(long documentId);
}
