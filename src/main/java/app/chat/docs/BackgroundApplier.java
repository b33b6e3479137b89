/*
 * Sets the document icon's background to a drawable that the message picks from two flags.
 */
package app.chat.docs;

import app.model2.ChatMessage;

public class BackgroundApplier implements Runnable {

    public final ChatAdapter.MessageViewHolder viewHolder;
    public final ChatMessage item;

    /**
     * alignRight is kept as highlighted and selected as flagged; the owner argument is not stored.
     */
    public BackgroundApplier(ChatAdapter owner, ChatAdapter.MessageViewHolder viewHolder, ChatMessage item, boolean alignRight, boolean selected) {
        this.viewHolder = viewHolder;
        this.item = item;
        this.highlighted = alignRight;
        this.flagged = selected;
    }

    public final boolean highlighted;
    public final boolean flagged;

    @Override
    public void run() {
        // The third argument is always true; the resource id comes from the message itself.
        viewHolder.documentIcon.setBackgroundResource(item.getBackgroundRes(highlighted, flagged, true));
    }

}
