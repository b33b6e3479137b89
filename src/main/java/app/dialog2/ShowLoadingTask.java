/*
 * Runnable that LevelsDialog posts before loading: it shows the overlay with a spinning wheel and
 * hides the list until HideLoadingTask reverses it.
 */
package app.dialog2;

import android.view.View;

public class ShowLoadingTask implements Runnable {
    public final LevelsDialog dialog;

    public ShowLoadingTask(LevelsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.loadingContainer2.setVisibility(View.VISIBLE);
        dialog.progressWheel2.spin();
        dialog.recyclerView.setVisibility(View.INVISIBLE);
    }
}
