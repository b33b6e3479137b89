/*
 * Loads a document's icon from its URL into a chat message view with Picasso. The image is fitted
 * and center-cropped, a placeholder shows while it loads, and one corner style is rounded. That
 * style depends on who sent the message and on the two side flags.
 */
package app.chat.docs;

import app.core2.DrawableIds;
import app.model2.ChatMessage;
import app.model2.DocumentSource;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class AnchorImageLoader implements Runnable {

    public final ChatAdapter owner;
    public final DocumentSource media;
    public final ChatMessage item;
    public final boolean leftSide;
    public final boolean topSide;
    public final ChatAdapter.MessageViewHolder viewHolder;

    public AnchorImageLoader(ChatAdapter owner, DocumentSource media, ChatMessage item, boolean leftSide, boolean topSide, ChatAdapter.MessageViewHolder viewHolder) {
        this.owner = owner;
        this.media = media;
        this.item = item;
        this.leftSide = leftSide;
        this.topSide = topSide;
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        // Picasso is built from the adapter's context and reads media.iconUrl; fit() waits until
        // documentIcon has been measured before resizing.
        RequestCreator creator = Picasso.with(owner.context)
                .load(media.iconUrl);

        creator.fit();

        creator.centerCrop();
        creator.placeholder(DrawableIds.ico_placeholder_img);
        // Four cases in order: own message not on the left side gives OTHER_BOTTOM_RIGHT; own
        // message on the left gives LEFT; another user's message with topSide false gives
        // OTHER_TOP_LEFT; otherwise RIGHT.
        RoundedCornersTransformation.CornerType pos = item.isSentByCurrentUser() && !leftSide ? RoundedCornersTransformation.CornerType.OTHER_BOTTOM_RIGHT
                : item.isSentByCurrentUser() ? RoundedCornersTransformation.CornerType.LEFT
                :!topSide ? RoundedCornersTransformation.CornerType.OTHER_TOP_LEFT
                : RoundedCornersTransformation.CornerType.RIGHT;
        // Corner radius 50 with margin 0, applied only to the corners picked above.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(50, 0, pos);
        creator.transform(transformation);
        // The null callback means load success or failure is not reported.
        creator.into(viewHolder.documentIcon, null);
    }

}
