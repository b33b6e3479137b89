/*
 * Extends the document row holder with the question count, answer count and action button of a
 * questions entry, setting their fonts once at creation. The row's own click listener is cleared
 * and the click moves to the button, whose ButtonClickListener2 hands this holder's current
 * document to the adapter.
 */
package app.ui.document;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.core2.ViewIds;
import app.session.FontProvider;

public class QuestionsHolder extends DocumentViewHolder {

    public TextView numQuestionsText;
    public TextView buttonText;
    public TextView numAnswersText;

    public TextView buttonView;
    /** The button's background, tinted by the list adapter. */
    public View buttonBackground;

    public QuestionsHolder(Context context, DocumentViewHolder.ActionListener callback, View view) {
        super(context, callback, view);

        this.numQuestionsText = (TextView) view.findViewById(ViewIds.tv_num_questions);
        this.numQuestionsText.setTypeface(FontProvider.getInstance().medium);

        this.buttonText = (TextView) view.findViewById(ViewIds.tv_button);
        this.buttonText.setTypeface(FontProvider.getInstance().bold);

        this.numAnswersText = (TextView) view.findViewById(ViewIds.tv_num_answers);
        this.numAnswersText.setTypeface(FontProvider.getInstance().condensedItalic);

        this.buttonView = (TextView) view.findViewById(ViewIds.view_button);
        this.buttonBackground = view.findViewById(ViewIds.view_button_background);

        // With the row's listener removed, the button is the only view here that runs a listener
        // on tap.
        view.setOnClickListener(null);
        // The listener keeps this holder rather than a document, so a recycled holder opens
        // whatever document is bound at tap time.
        this.buttonView.setOnClickListener(new ButtonClickListener2(this, callback));

        // -1 is the colour int 0xFFFFFFFF, opaque white; nameText comes from DocumentViewHolder,
        // so its constructor must have looked it up before this line.
        this.nameText.setTextColor(-1);
    }
}
