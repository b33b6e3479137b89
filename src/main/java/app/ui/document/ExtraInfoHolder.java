/*
 * Row holder with the name in white title font and an extra info line in the text font. The
 * constructor also assigns that line to counter, so counter and extraInfoText hold the same
 * TextView.
 */
package app.ui.document;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.core2.ViewIds;
import app.session.FontProvider;

public class ExtraInfoHolder extends DocumentViewHolder {

    public TextView extraInfoText;

    public ExtraInfoHolder(Context ctx, ActionListener listener, View itemView) {
        super(ctx, listener, itemView);

        nameText.setTextColor(Color.WHITE);
        nameText.setTypeface(FontProvider.getInstance().titleTypeface);


        extraInfoText = (TextView) itemView.findViewById(ViewIds.tv_extra_info);
        extraInfoText.setTypeface(FontProvider.getInstance().textTypeface);
        // Set after the lookup above; assigned earlier it would be null.
        counter = extraInfoText;
    }

    /** The extra info line (parent and count) under the name the list adapter uses. */
    public TextView counter;
}
