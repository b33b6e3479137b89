/*
 * A subclass of DocumentViewHolder that passes the context, listener and item view straight
 * through and adds no members.
 */
package app.ui.document;

import android.content.Context;
import android.view.View;

/**
 * View holder for an extra question row; behaviour is inherited unchanged.
 */
public class TallViewHolder extends DocumentViewHolder {

    public TallViewHolder(Context ctx, ActionListener listener, View itemView) {
        super(ctx, listener, itemView);
    }

}
