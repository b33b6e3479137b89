/*
 * Row holder that differs from DocumentViewHolder only by drawing the name text in white.
 */
package app.ui.document;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class HighlightedQuestionHolder extends DocumentViewHolder {
    public HighlightedQuestionHolder(Context ctx, ActionListener listener, View itemView) {
        super(ctx, listener, itemView);
        nameText.setTextColor(Color.WHITE);
    }
}
