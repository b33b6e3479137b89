/*
 * Loads a content item's thumbnail into a chat message view with Picasso. It uses fit, center crop
 * and a placeholder, then rounds the bottom corners in a way that depends on the sender and
 * alignment.
 */
package app.chat.docs;

import app.core2.DrawableIds;
import app.model2.ChatMessage;
import app.model2.Content;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class ThumbnailLoader implements Runnable {

    public final ChatAdapter owner;
    public final Content document;
    public final ChatMessage item;
    public final boolean alignRight;
    public final ChatAdapter.MessageViewHolder viewHolder;

    public ThumbnailLoader(ChatAdapter owner, Content document, ChatMessage item, boolean alignRight, ChatAdapter.MessageViewHolder viewHolder) {
        this.owner = owner;
        this.document = document;
        this.item = item;
        this.alignRight = alignRight;
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        // The load source is whatever document.isDisplayed() returns, passed to Picasso's load
        // overload for that type.
        RequestCreator creator = Picasso.with(owner.context)
                .load(document.isDisplayed());

        creator.fit();

        creator.centerCrop();
        creator.placeholder(DrawableIds.ico_placeholder_img);
        // Own messages get BOTTOM_LEFT. Other messages get BOTTOM_RIGHT when alignRight is set,
        // and both bottom corners (BOTTOM) otherwise.
        RoundedCornersTransformation.CornerType pos = item.isSentByCurrentUser() ? RoundedCornersTransformation.CornerType.BOTTOM_LEFT : alignRight ? RoundedCornersTransformation.CornerType.BOTTOM_RIGHT : RoundedCornersTransformation.CornerType.BOTTOM;
        // Radius 50 and margin 0, the same as the anchor image loader, so both kinds of icon
        // match.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(50, 0, pos);
        creator.transform(transformation);
        // There is no callback, so the outcome of the load is not observed.
        creator.into(viewHolder.documentIcon, null);
    }

}
