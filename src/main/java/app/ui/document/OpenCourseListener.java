/*
 * On tap, asks AppUtils to scroll the path view, using the row holder's context, to the id of the
 * first document of the bound path.
 */
package app.ui.document;

import android.view.View;

import common.util.AppUtils;

import app.model2.DocumentPath;

public class OpenCourseListener implements View.OnClickListener {
    public final PathViewHolder pathHolder;
    public final DocumentPath item;

    public OpenCourseListener(PathViewHolder pathHolder, DocumentPath item) {
        this.pathHolder = pathHolder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AppUtils.scrollPathTo(pathHolder.context, this.item.getFirstDocument().getId());
    }
}
