package app.levels.ui;

import android.view.View;

import com.zenmeren.wikiquiz.levels.MyLevelActivity;

/**
 * Class that takes care of managing the request to show user level data
 *
 */
public class ShowMyLevelTask implements Runnable {
    public final MyLevelActivity activity;

    public ShowMyLevelTask(MyLevelActivity activity) {
        this.activity = activity;
    }

    /**
     * Reloads the level data before showing the list, so the list appears with fresh content.
     */
    @Override
    public void run() {
        MyLevelActivity.reload(activity);
        activity.recyclerView.setVisibility(View.VISIBLE);

    }
}
