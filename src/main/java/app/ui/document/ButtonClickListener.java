/*
 * Click handler that opens a Content item through the decorator holder's listener, which must be a
 * SmartListAdapter. The item is fixed when the handler is built, not read from the holder on
 * click.
 */
package app.ui.document;

import android.view.View;

import app.model2.Content;
import app.quiz.listener.SmartListAdapter;

public class ButtonClickListener implements View.OnClickListener {
    public final DecoratorHolder holder;
    public final Content question;

    public ButtonClickListener(DecoratorHolder holder, Content question) {
        this.holder = holder;
        this.question = question;
    }

    @Override
    public void onClick(View view) {

        ((SmartListAdapter) holder.listener).openItem(question, 0, 0, null);
    }
}
