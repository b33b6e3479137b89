/*
 * Opens a preview of the path's assessment through the holder's adapter, cast to SmartListAdapter,
 * passing true as the flag and the path itself. The game assessment is used when present,
 * otherwise the test assessment.
 */
package app.ui.document;

import android.view.View;

import app.model2.DocumentPath;
import app.model2.ItemEntry;
import app.quiz.listener.SmartListAdapter;

public class SelectAlternateItemListener implements View.OnClickListener {
    public final PathViewHolder pathHolder;
    public final DocumentPath item;

    public SelectAlternateItemListener(PathViewHolder pathHolder, DocumentPath item) {
        this.pathHolder = pathHolder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ItemEntry assessment = this.item.gameAssessment;
        if (assessment == null){
            assessment = this.item.testAssessment;
        }

        ((SmartListAdapter) this.pathHolder.callback).openItemPreview(assessment.item, true, this.item);
    }
}
