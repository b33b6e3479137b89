package app.levels.ui;

import android.view.View;

import com.zenmeren.wikiquiz.levels.LevelsActivity;

/**
 * Task that hides the loading view and shows the levels
 *
 */
public class ShowLevelsTask implements Runnable {
    public final LevelsActivity activity;

    public ShowLevelsTask(LevelsActivity activity) {
        this.activity = activity;
    }

    /**
     * Swaps the loading view for the list; INVISIBLE keeps the loader's layout space.
     */
    @Override
    public void run() {
        activity.loadingContainer.setVisibility(View.INVISIBLE);
        activity.recyclerView.setVisibility(View.VISIBLE);
    }
}
