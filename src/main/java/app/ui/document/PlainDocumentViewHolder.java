/*
 * Document row holder that adds nothing to the base holder and only passes its arguments to the
 * base constructor.
 */
package app.ui.document;

import android.content.Context;
import android.view.View;

public class PlainDocumentViewHolder extends DocumentViewHolder
{
    public PlainDocumentViewHolder(final Context context, DocumentViewHolder.ActionListener callback, View itemView)
    {
        super(context, callback, itemView);
    }
}
