package app.ui.document;

import android.view.View;

import b.y.n0;

import app.model2.Document;

/**
 * Click handler that opens one specific document of a path by its id.
 */
public class OpenPathItemListener implements View.OnClickListener {
    public final PathViewHolder pathHolder;
    public final Document pathItem;

    public OpenPathItemListener(PathViewHolder pathHolder, Document pathItem) {
        this.pathHolder = pathHolder;
        this.pathItem = pathItem;
    }

    @Override
    public void onClick(View v) {
        // The id of the item captured at bind time is used, not the current path state.
        n0.d(pathHolder.context, pathItem.getId());
    }
}
