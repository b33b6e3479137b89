/*
 * Runnable that LevelsDialog posts to its handler to hide the loading overlay, stop the wheel and
 * reveal the level list.
 */
package app.dialog2;

import android.view.View;

public class HideLoadingTask implements Runnable {
    public final LevelsDialog dialog;

    public HideLoadingTask(LevelsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.loadingContainer2.setVisibility(View.INVISIBLE);
        dialog.progressWheel2.stopSpinning();
        dialog.recyclerView.setVisibility(View.VISIBLE);
    }
}
