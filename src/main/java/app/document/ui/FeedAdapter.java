/*
 * Binds activity records to rows of the feed item layout. Each row shows the user's avatar, an
 * icon and an action sentence chosen by the record's activity type, the record's text, and its
 * date and time. Type, avatar URL and user name are read from the record's columnValues, using the
 * column keys held in its schema. The list is public: DocumentFeedFragment appends pages to it and
 * then calls notifyDataSetChanged. FeedViewHolder looks up the six row views and sets their fonts
 * once per inflated row.
 */
package app.document.ui;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.commons.widget.CircularImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.model2.FeedRecord;
import app.session.FontProvider;
import app.content.marker.Displayable;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter implements Displayable{

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // CONTENT
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public Context context;
    /**
     * getItemCount reads this list's size directly, so whoever changes the list must notify the
     * adapter afterwards.
     */
    public List<FeedRecord> items;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // INIT
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public FeedAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // ADAPTER CALLBACKS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
            .inflate(LayoutIds.item_feed, parent, false);

        return new FeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FeedViewHolder h = (FeedViewHolder) holder;
        final FeedRecord item = items.get(position);
        // The value is cast to String, so a non-string value in the activity type column throws a
        // ClassCastException while binding.
        final String type = (String) item.columnValues.get(item.schema.activityTypeColumn);
        int iconResId = -1;
        boolean useTextRender = false;
        int stringId = -1;
        // A type not listed, or a missing type, leaves iconResId and stringId at -1; the action
        // text is then left empty.
        switch (type == null ? "" : type) {
            case "like":
                iconResId = DrawableResources.ic_heart_empty;
                stringId = StringIds.TR_A_X_LE_HA_GUSTADO;
                break;
            case "completed":
                iconResId = DrawableResources.ico_content_completed_black_64;
                stringId = StringIds.TR_X_HA_COMPLETADO;
                break;
            case "seen":
                iconResId = DrawableResources.ic_eye_on;
                stringId = StringIds.TR_X_HA_VISTO;
                break;
            case "favorite":
                iconResId = DrawableResources.ic_favourite_32;
                stringId = StringIds.TR_X_HA_MARCADO_COMO_FAVORITO;
                break;
            case "comment_created":
                iconResId = DrawableResources.ico_action_comment;
                stringId = StringIds.TR_X_HA_COMENTADO;
                // Only comments render their text with mention links and a two-line cap.
                useTextRender = true;
                break;
        }

        if(useTextRender) {
            // A removed comment shows a fixed translated label instead of its text.
            if(item.commentRemoved) {
                h.contentText.setText(AppUtils.getString(StringIds.TR_ELIMINADO));
            }else {
                // Mentions of the form @{id} become links
                final CharSequence formattedText = AppUtils.linkifyMentions(context, item.getText(), "@\\{[0-9]+\\}",
                        ColorSettings.getFirstInstance().getTextColor(), item.mentions);
                h.contentText.setText(formattedText);
                // The link movement method is needed for the mention link spans to respond to
                // taps.
                h.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }

            h.contentText.setMaxLines(2);
        }else {
            // Every type other than a comment shows the record's text as plain text, without
            // mention links.
            h.contentText.setText(item.getText());
        }
        // The avatar URL comes from the user avatar column and is loaded as a bitmap, with the
        // placeholder drawable shown while it loads.
        final BitmapTypeRequest avatarRequest = Glide.with(context)
            .load((String) item.columnValues.get(item.schema.userAvatarColumn))
            .asBitmap();
        avatarRequest.placeholder(DrawableResources.ic_placeholder);
        avatarRequest.into(h.avatar);
        h.icon.setImageResource(iconResId);
        // Visibility follows item.getText(), not what was put in the view, so a removed comment
        // whose text is empty hides even the removal label.
        h.contentText.setVisibility(AppUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
        // Date and time are formatted separately from the same createdAt milliseconds; the "%s"
        // format only turns the result into a string.
        h.dateText.setText(String.format("%s", AppUtils.formatDate(context, item.getCreatedAt().getTime())));
        h.timeText.setText(String.format("%s",  AppUtils.formatTime(context, item.getCreatedAt().getTime())));
        // The translated string is a format pattern whose single %s receives the user name. For a
        // "seen" record, the seen pattern is filled with that name; for an unknown type stringId
        // is -1 and the text is empty.
        h.actionText.setText(stringId == -1 ? "" : String.format(AppUtils.getString(stringId), (String) item.columnValues.get(item.schema.userNameColumn)));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // VIEW HOLDERS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static class FeedViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public CircularImageView avatar;
        public TextView actionText;
        public TextView contentText;
        public TextView dateText;
        public TextView timeText;


        /**
         * The views are found and given their fonts once here, so binding only sets content.
         */
        public FeedViewHolder(View view) {
            super(view);

            view.findViewById(ViewIds.container_item_feed);

            this.icon = view.findViewById(ViewIds.img_item_feed_icon);

            this.avatar = view.findViewById(ViewIds.img_item_feed_avatar);
            // The avatar is drawn without a border.
            this.avatar.setBorder(false);

            this.actionText = view.findViewById(ViewIds.tv_item_feed_action);
            this.actionText.setTypeface(FontProvider.getInstance().bold);

            this.contentText = view.findViewById(ViewIds.tv_item_feed_text);
            this.contentText.setTypeface(FontProvider.getInstance().regular);

            this.dateText = view.findViewById(ViewIds.tv_item_feed_date);
            this.dateText.setTypeface(FontProvider.getInstance().medium);

            this.timeText = view.findViewById(ViewIds.tv_item_feed_time);
            this.timeText.setTypeface(FontProvider.getInstance().medium);

        }
    }
}
