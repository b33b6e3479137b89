/*
 * On tap, passes the item of the path's game block to the adapter's openItemPreview, with false as
 * the flag and the path, through the holder's callback cast to SmartListAdapter.
 */
package app.ui.document;

import android.view.View;

import app.model2.DocumentPath;
import app.quiz.listener.SmartListAdapter;

public class SelectItemListener implements View.OnClickListener {

    public final PathViewHolder pathHolder;
    public final DocumentPath item;

    public SelectItemListener(PathViewHolder pathHolder, DocumentPath item) {
        this.pathHolder = pathHolder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ((SmartListAdapter) this.pathHolder.callback).openItemPreview(item.gameBlock.item, false, item);
    }
}
