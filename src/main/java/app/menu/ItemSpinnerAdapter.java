/*
 * Supplies folders to a spinner: each label is the folder name after a " \t - " prefix, and only
 * leaf folders can be picked. In the drop-down, rows for non-leaf folders get 14pt text on a gray
 * background, while leaf rows keep the base style.
 */
package app.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core2.DimenIds;
import app.model2.Folder;

import java.util.ArrayList;

public class ItemSpinnerAdapter extends LabelSpinnerAdapter {

    public ItemSpinnerAdapter(Context context, ArrayList<Folder> folders) {
        super(context, folders);
    }

    @Override
    public String getLabel(Object item) {
        Folder folder = (Folder) item;
        return " \t - " + folder.getName();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = super.getDropDownView(position, convertView, parent);

        // Expects the first child of the base row view to be the label; if that child is null, the
        // styling is skipped.
        TextView tv = (TextView) ((ViewGroup) v).getChildAt(0);
        Folder folder = (Folder) getItem(position);

        // Styling is applied only to non-leaf or null folders, which matches the rows that
        // isEnabled rejects.
        if (folder != null && folder.leaf && tv != null) {
            //Enabled rows keep their default style
        } else {
            if (tv != null) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(DimenIds.text_14pt));
                tv.setBackgroundColor(Color.GRAY);
            }
        }

        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        Folder item = (Folder) getItem(position);
        return item != null && item.leaf;
    }
}
