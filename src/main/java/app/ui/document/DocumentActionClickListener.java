/*
 * Click listener that opens its owner's document through the callback; the document is read at
 * click time, so a reused row opens the item it last showed.
 */
package app.ui.document;

import android.view.View;

public class DocumentActionClickListener implements View.OnClickListener
{
    public final DocumentStatsViewHolder owner;
    public final DocumentViewHolder.ActionListener callback;

    public DocumentActionClickListener(DocumentStatsViewHolder owner, DocumentViewHolder.ActionListener callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View v)
    {
        callback.openItem(owner.document, 0, 0, null);
    }
}
