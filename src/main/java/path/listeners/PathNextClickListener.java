/*
 * On click, opens the path's game assessment item, or the test assessment item when the game
 * assessment is null, passing true as openDocument's second argument.
 */
package path.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.document_path.PathDetailActivity;

import app.model2.ItemEntry;

public class PathNextClickListener implements View.OnClickListener {
    public final PathDetailActivity activity;

    public PathNextClickListener(PathDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ItemEntry assessment = activity.pathState.gameAssessment != null ? activity.pathState.gameAssessment : activity.pathState.testAssessment;
        activity.openDocument(assessment.item, true);
    }
}
