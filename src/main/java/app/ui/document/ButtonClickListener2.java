/*
 * Forwards a tap on the questions row's button to the adapter, which must be a SmartListAdapter,
 * calling openItem with the holder's document, two zeros and null.
 */
package app.ui.document;

import android.view.View;

import app.quiz.listener.SmartListAdapter;

public class ButtonClickListener2 implements View.OnClickListener {
    public final QuestionsHolder holder;
    public final DocumentViewHolder.ActionListener callback;

    public ButtonClickListener2(QuestionsHolder holder, DocumentViewHolder.ActionListener callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        ((SmartListAdapter) this.callback).openItem(this.holder.document, 0, 0, null);
    }
}
