package app.ui.document;

import android.content.Context;
import android.view.View;

import app.core2.ViewIds;

/**
 * Row holder that also carries the space reserved for the floating action button.
 */
public class FabHolder extends DocumentViewHolder {

    public View fabButtonSpace;

    public FabHolder(Context context, ActionListener callback, View view) {
        super(context, callback, view);
        this.fabButtonSpace = view.findViewById(ViewIds.fab_button_space);
        this.footer = fabButtonSpace;
    }

    /** The space under the last row, shown and coloured by the list adapter. */
    public View footer;

    /**
     * The button shows only while the bound document is a draft.
     */
    public boolean isFabVisible(){
        return document.getIsDraft();
    }
}
