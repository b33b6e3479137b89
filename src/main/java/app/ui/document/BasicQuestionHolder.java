/*
 * Row holder that only forwards its context, listener and view to DocumentViewHolder, adding no
 * views or behaviour.
 */
package app.ui.document;

import android.content.Context;
import android.view.View;

public class BasicQuestionHolder extends DocumentViewHolder {
    public BasicQuestionHolder(Context ctx, ActionListener listener, View itemView) {
        super(ctx, listener, itemView);
    }
}
