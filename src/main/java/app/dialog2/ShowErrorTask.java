/*
 * Runnable that LevelsDialog posts after a failed or unsuccessful load: it hides the overlay and
 * list and shows the message; stopping the wheel is left to the HideLoadingTask posted before it.
 */
package app.dialog2;

import android.view.View;

public class ShowErrorTask implements Runnable {
    public final LevelsDialog dialog;
    public final String message;

    public ShowErrorTask(LevelsDialog dialog, String message) {
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void run() {
        dialog.loadingContainer2.setVisibility(View.INVISIBLE);
        dialog.recyclerView.setVisibility(View.INVISIBLE);
        dialog.errorView.setVisibility(View.VISIBLE);
        dialog.errorView.setText(message);
    }
}
