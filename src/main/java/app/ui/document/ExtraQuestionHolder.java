package app.ui.document;

import android.content.Context;
import android.view.View;

/**
 * View holder for an extra question row; behaviour is inherited unchanged.
 */
public class ExtraQuestionHolder extends DocumentViewHolder {

    public ExtraQuestionHolder(Context ctx, ActionListener listener, View itemView) {
        super(ctx, listener, itemView);
    }

}
