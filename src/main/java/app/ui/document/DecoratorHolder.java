/*
 * Holds a decorator row's text, background and divider views, each looked up once in the
 * constructor, plus the listener used for clicks. The constructor then copies these into textView,
 * background and adapter, so both sets of fields refer to the same objects.
 */
package app.ui.document;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewIds;

public class DecoratorHolder extends RecyclerView.ViewHolder {
    public View decoratorBackground;
    public TextView decoratorText;
    public View divider;
    public DocumentViewHolder.ActionListener listener;

    public DecoratorHolder(View itemView, DocumentViewHolder.ActionListener listener) {
        super(itemView);

        decoratorText = (TextView)itemView.findViewById(ViewIds.tv_item_decorator_text);
        decoratorBackground = itemView.findViewById(ViewIds.bg_decorator_title);
        divider = itemView.findViewById(ViewIds.view_extended_divider);

        this.listener = listener;
        // The aliases are assigned only after the lookups above; assigning them earlier would copy
        // null.
        textView = decoratorText;
        background = decoratorBackground;
        adapter = listener;
    }

    /** The same views and listener under the names the list adapter binds them by. */
    public TextView textView;
    public View background;
    public DocumentViewHolder.ActionListener adapter;
}
