/*
 * Click handler for a document row's button that opens the holder's document through the listener.
 * The listener must be a SmartListAdapter, or the cast throws ClassCastException on click.
 */
package app.ui.document;

import android.view.View;

import app.quiz.listener.SmartListAdapter;

public class AnswerClickListener implements View.OnClickListener {
    public final DocumentHolder holder;
    public final DocumentViewHolder.ActionListener listener;

    public AnswerClickListener(DocumentHolder holder, DocumentViewHolder.ActionListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        ((SmartListAdapter) listener).openItem(holder.document, 0, 0, null);
    }
}
