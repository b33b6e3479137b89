/*
 * On tap, asks the holder's adapter, cast to SmartListAdapter, to preview the item of the path's
 * test block, passing false as the flag and the path alongside.
 */
package app.ui.document;

import android.view.View;

import app.model2.DocumentPath;
import app.quiz.listener.SmartListAdapter;

public class SelectSecondaryItemListener implements View.OnClickListener {

    public final PathViewHolder pathHolder;
    public final DocumentPath item;

    public SelectSecondaryItemListener(PathViewHolder pathHolder, DocumentPath item) {
        this.pathHolder = pathHolder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ((SmartListAdapter) this.pathHolder.callback).openItemPreview(item.testBlock.item, false, item);
    }
}
