/*
 * On tap, scrolls the path view through AppUtils, with the row holder's context, to the id of the
 * bound content item itself.
 */
package app.ui.document;

import android.view.View;

import common.util.AppUtils;

import app.model2.Content;

public class OpenPathItemListener implements View.OnClickListener {
    public final PathViewHolder pathHolder;
    public final Content pathItem;

    public OpenPathItemListener(PathViewHolder pathHolder, Content pathItem) {
        this.pathHolder = pathHolder;
        this.pathItem = pathItem;
    }

    @Override
    public void onClick(View v) {
        AppUtils.scrollPathTo(pathHolder.context, pathItem.getId());
    }
}
