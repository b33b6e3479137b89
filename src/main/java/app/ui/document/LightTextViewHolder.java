/*
 * Document row holder that behaves as the base holder except that the name text is drawn in white.
 */
package app.ui.document;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class LightTextViewHolder extends DocumentViewHolder
{
    public LightTextViewHolder(Context context, DocumentViewHolder.ActionListener callback, View itemView)
    {
        super(context, callback, itemView);
        nameText.setTextColor(Color.WHITE);
    }
}
