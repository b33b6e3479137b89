/*
 * A text span drawn in a fixed color without an underline; a tap on it opens a profile with chat
 * for the id held in documentId. The context must be an Activity.
 */
package app.document.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.session.Navigator;

public final class DocumentLinkSpan extends ClickableSpan {

    public final int color;
    public final Context context;
    public final String documentId;

    public DocumentLinkSpan(int color, Context context, String documentId) {
        this.color = color;
        this.context = context;
        this.documentId = documentId;
    }

    @Override
    public void onClick(View view) {
        // Long.valueOf throws NumberFormatException when documentId is not a plain long, for
        // example "abc".
        Navigator.openProfileWithChat(
                (Activity) this.context,
                Long.valueOf(this.documentId),
                false,
                null,
                false,
                null
        );
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // This overrides the default link styling, which would otherwise underline the span.
        ds.setColor(this.color);
        ds.setUnderlineText(false);
    }
}
