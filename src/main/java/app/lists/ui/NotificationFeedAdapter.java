/*
 * Shows a feed of notifications in a RecyclerView. onBindViewHolder reads each notification's type
 * string and from it picks the row's icon, its click listener, whether the body shows a linkified
 * link or the plain message, and whether the picture goes to the avatar or the large image. Each
 * click listener reports the notification as read to the hosting context, which must implement
 * MarkReadListener. It then sets the local read flag and rebinds the row so the unread badge
 * hides, and finally opens a chat, document, profile, comment screen, challenge screen or shortcut
 * dialog. The items list is filled through addNotifications.
 */
package app.lists.ui;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.commons.widget.CircularImageView;
import com.zenmeren.wikiquiz.menu.FragmentContainerActivity;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ChatChannel;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.Folder;
import app.model2.ShortcutItem;
import app.notifications.NotificationData;
import app.session.FontProvider;
import app.session.Navigator;
import app.quiz.listener.SmartListAdapter;
import app.docs.model.NodeType;
import app.dialog2.GenericDialog;
import app.dialog2.NetworkConnectionDialog;
import app.content.marker.Displayable;

import java.util.ArrayList;
import java.util.List;

public class NotificationFeedAdapter extends RecyclerView.Adapter implements Displayable {


    /**
     * Holders and listeners use this context for the MarkReadListener and Activity casts, image
     * loading and starting screens; onCreateViewHolder inflates with the parent's context instead.
     */
    public Context context;

    /**
     * Rows appear in list order, and each adapter position is used directly as an index into this
     * list.
     */
    public List<NotificationData> items;

    /**
     * The context is later cast to MarkReadListener on clicks and on binding unread
     * broadcast-style rows, so a context that does not implement it throws ClassCastException
     * there.
     */
    public NotificationFeedAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies layout params.
        View contactView = inflater.inflate(LayoutIds.item_feed, parent, false);

        NotificationViewHolder viewHolder = new NotificationViewHolder(contactView);
        return viewHolder;
    }

    /**
     * Holds one row's views and the notification last bound to it; its click listeners read
     * notification and position at click time, so they act on whatever the holder currently shows.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public ImageView unreadBadge;
        public CircularImageView avatar;
        public TextView actionText;
        public ImageView icon;
        public TextView bodyText;
        public TextView dateText;
        public TextView timeText;
        public NotificationData notification;
        /**
         * Set in onBindViewHolder and used for notifyItemChanged; it stays -1 until the first
         * bind.
         */
        public int position = -1;
        public ImageView largeImage;

        public View container, docContainer;
        public RecyclerView docRecycler;
        public SmartListAdapter docAdapter;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.container_item_feed);
            unreadBadge = (ImageView) itemView.findViewById(ViewIds.iv_notifications_circle);
            TextView titleItem = (TextView) itemView.findViewById(ViewIds.tv_item_doc);
            icon = (ImageView) itemView.findViewById(ViewIds.img_item_feed_icon);
            avatar = (CircularImageView) itemView.findViewById(ViewIds.img_item_feed_avatar);
            // Fonts and the avatar border are set once here because they are the same for every
            // notification.
            avatar.setBorder(false);
            actionText = (TextView) itemView.findViewById(ViewIds.tv_item_feed_action);
            docContainer = itemView.findViewById(ViewIds.container_rv);
            actionText.setTypeface(FontProvider.getInstance().bold);
            largeImage = (ImageView) itemView.findViewById(ViewIds.iv_notification_large_image);
            bodyText = (TextView) itemView.findViewById(ViewIds.tv_item_feed_text);
            bodyText.setTypeface(FontProvider.getInstance().regular);
            dateText = (TextView) itemView.findViewById(ViewIds.tv_item_feed_date);
            dateText.setTypeface(FontProvider.getInstance().medium);
            timeText = (TextView) itemView.findViewById(ViewIds.tv_item_feed_time);
            timeText.setTypeface(FontProvider.getInstance().medium);


            // Each holder owns a one-item nested list that previews a linked document for
            // INTERNAL_LINK rows; onBindViewHolder fills and reveals it only in that case.
            docRecycler = itemView.findViewById(ViewIds.recycler_doc);
            docAdapter = new SmartListAdapter(context, null, 1, 0, docRecycler, null, false, -1, "", false);
            // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
            docRecycler.setLayoutManager(new LinearLayoutManager(context, 1, false));
            docRecycler.setAdapter(docAdapter);
        }

        /**
         * Used for challenge notifications; with network it opens the fixed container screen,
         * without network it shows a dialog whose cancel button dismisses it.
         */
        public View.OnClickListener connectionListener = v -> {
            // markRead is called only for unread items, so clicking an already-read row does not
            // report it again. The local flag and the rebind still run, and the rebind hides the
            // badge.
            if (!notification.read) {
                ((MarkReadListener) context).markRead(notification.notificationId);
            }
            notification.read = true;
            NotificationFeedAdapter.this.notifyItemChanged(position);

            if (AppUtils.isNetworkAvailable(context)) {
                FragmentContainerActivity.start(context, 2, 2, -1L);
            } else {

                String message = AppUtils.getTranslation(StringIds.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO);
                String buttonText = AppUtils.getTranslation(StringIds.TR_ACEPTAR);
                NetworkConnectionDialog dialog = new NetworkConnectionDialog(context, message, buttonText);
                dialog.setCancelListener(new DismissClickListener(dialog));
                dialog.show();
            }
        };

        /**
         * For chat messages, rowId is treated as the chat id. It is searched linearly in
         * ChatChannel.allChats, and nothing opens if that list is null or has no match.
         */
        public View.OnClickListener documentListener = v -> {
            if (!notification.read) {
                ((NotificationFeedAdapter.MarkReadListener) context).markRead(notification.notificationId);
            }
            notification.read = true;
            NotificationFeedAdapter.this.notifyItemChanged(position);

            long documentId = notification.rowId;

            ChatChannel chat = null;
            ArrayList<ChatChannel> chats = ChatChannel.allChats;
            if (chats != null) {
                for (ChatChannel c : chats) {
                    if (c.getId().equals(documentId)) {
                        chat = c;
                        break;
                    }
                }
            }
            ChatChannel c = chat;

            if (c != null) {
                Navigator.openChat(context, c, false, false);
            }
        };

        /**
         * Looks up documentId under the global root folder. If the root is not loaded, or the
         * document is not found, the row is only marked read.
         */
        public View.OnClickListener openDocListener = v -> {
            if (!notification.read) {
                ((MarkReadListener) context).markRead(notification.notificationId);
            }
            notification.read = true;
            NotificationFeedAdapter.this.notifyItemChanged(position);

            long documentId = notification.documentId;
            Folder root = Folder.root;
            if (root == null) {
                return;
            }
            Content content = root.findDocument(documentId);
            if (content != null) {
                AppUtils.openDocument(context, content, -1, 0, 0, false, null, false, false, false);
            }
        };

        /**
         * Profiles open only for a positive userWorldId, and the context must be an Activity here.
         */
        public View.OnClickListener profileListener = v -> {
            if (!notification.read) {
                ((MarkReadListener) context).markRead(notification.notificationId);
            }
            notification.read = true;
            NotificationFeedAdapter.this.notifyItemChanged(position);
            if (notification.userWorldId > 0) {
                Navigator.openProfile((Activity) context, notification.userWorldId, false);
            }
        };

        /**
         * Behaves like openDocListener, except the "MAKE_COMMENT" argument asks the document
         * screen to open for commenting.
         */
        public View.OnClickListener commentListener = v -> {
            if (!notification.read) {
                ((NotificationFeedAdapter.MarkReadListener) context).markRead(notification.notificationId);
            }
            notification.read = true;
            NotificationFeedAdapter.this.notifyItemChanged(position);
            long documentId = notification.documentId;
            Folder root = Folder.root;
            if (root == null) {
                return;
            }
            Content content = root.findDocument(documentId);
            if (content != null) {
                AppUtils.openDocument(context, content, -1, 0, 0, false, "MAKE_COMMENT", false, false, false);
            }
        };
    }

    /**
     * Keeps only notifications whose shouldShowImage() is true. No notify call is made here, so
     * the caller must refresh the adapter before new rows appear.
     */
    public void addNotifications(List<NotificationData> notifications) {
        for (NotificationData n : notifications) {
            if (n.shouldShowImage()) {
                items.add(n);
            }
        }
    }

    /**
     * Implemented by the hosting context to persist read state by notification id.
     */
    public interface MarkReadListener {
        void markRead(long notificationId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // Get the data model based on position
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;

        // Storing the data and position on the holder lets the shared listeners know which
        // notification was clicked.
        NotificationData data = items.get(pos);
        holder.notification = data;
        holder.position = pos;

        // Hidden on every bind because recycled holders may still show a document from an earlier
        // row; only a resolvable INTERNAL_LINK document shows it again.
        holder.docContainer.setVisibility(View.GONE);


        // Set to 1 for comment-related types, which makes the body show data.getLink() with
        // mentions linkified instead of data.message.
        int withImage = 0;

        int iconRes = -1;

        switch (data.type) {
            case "CHALLENGE_FINISHED":
            case "NEW_CHALLENGE": {
                iconRes = DrawableResources.ico_challenge_24;
                // Both the container and the body text get the listener, because the body text can
                // consume clicks itself once it is linkified.
                holder.container.setOnClickListener(holder.connectionListener);
                holder.bodyText.setOnClickListener(holder.connectionListener);
            }break;
            case "CHAT_NEW_MESSAGE": {
                iconRes = DrawableResources.ico_user_chat_24;
                holder.container.setOnClickListener(holder.documentListener);
                holder.bodyText.setOnClickListener(holder.documentListener);
            }break;

            case "PUBLICATION_LIKED":
            case "FOLLOWING_PUBLICATION_LIKED": {
                iconRes = DrawableResources.ic_heart_empty;
                holder.container.setOnClickListener(holder.openDocListener);
                holder.bodyText.setOnClickListener(holder.openDocListener);
            }break;

            case "FOLLOWER_NEW":{
                iconRes = DrawableResources.ic_user_follow_24;
                holder.container.setOnClickListener(holder.profileListener);
                holder.bodyText.setOnClickListener(holder.profileListener);
            }break;


            case "PUBLICATION_COMMENT_NEW":
            case "COMMENT_MENTION":
            case "FOLLOWING_PUBLICATION_COMMENT_NEW": {
                iconRes = DrawableResources.ico_action_comment;
                withImage = 1;
                holder.container.setOnClickListener(holder.commentListener);
                holder.bodyText.setOnClickListener(holder.commentListener);
            }break;
            case "PUBLICATION_COMPLETED": {
                iconRes = DrawableResources.ico_content_completed_black_64;
                holder.container.setOnClickListener(holder.openDocListener);
                holder.bodyText.setOnClickListener(holder.openDocListener);
            }break;
            case "PUBLICATION_VIEWED": {
                iconRes = DrawableResources.ic_eye_on;
                holder.container.setOnClickListener(holder.openDocListener);
                holder.bodyText.setOnClickListener(holder.openDocListener);
            }break;
            case "PUBLICATION_FAVOURITE":
            case "FOLLOWING_PUBLICATION_FAVOURITE": {
                iconRes = DrawableResources.ic_favourite_32;
                holder.container.setOnClickListener(holder.openDocListener);
                holder.bodyText.setOnClickListener(holder.openDocListener);
            }break;
            case "COMMENT_LIKED":
            case "FOLLOWING_COMMENT_LIKED": {
                iconRes = DrawableResources.ic_heart_empty;
                withImage = 1;
                holder.container.setOnClickListener(holder.commentListener);
                holder.bodyText.setOnClickListener(holder.commentListener);
            }break;
            case "FOLLOWING_PUBLICATION_NEW": {
                iconRes = DrawableResources.ic_notification_new;
                holder.container.setOnClickListener(holder.openDocListener);
                holder.bodyText.setOnClickListener(holder.openDocListener);
            }break;
            case "INTERNAL_LINK": {
                iconRes = DrawableResources.ico_ux_speakerphone_24;

                String subType = data.subType;
                String resource = data.resource;

                String tabId = data.shortcutTabId;
                // Without a subType and a resource no shortcut can be built, so the case ends with
                // only the icon set.
                if (subType == null || resource == null) break;
                final ShortcutItem shortcut = new ShortcutItem();
                shortcut.values.put(shortcut.schema.subTypeColumn, subType);
                shortcut.values.put(shortcut.schema.resourceColumn, resource);
                shortcut.setTabId(tabId);


                // Captures data and pos from this bind. notifyItemRangeChanged(pos, 1) refreshes
                // just that single row, and the dialog receives the shortcut to act on.
                View.OnClickListener linkListener = v -> {
                    if (!data.read) {
                        ((MarkReadListener) context).markRead(data.notificationId);
                    }
                    data.read = true;
                    notifyItemRangeChanged(pos, 1);
                    GenericDialog dialog = GenericDialog.create(context, data.title, data.message, AppUtils.getTranslation(StringIds.TR_ACEPTAR), AppUtils.getTranslation(StringIds.TR_CANCELAR), shortcut);
                    dialog.show();
                };
                holder.container.setOnClickListener(linkListener);
                holder.bodyText.setOnClickListener(linkListener);

                // For document shortcuts the target is parsed as a numeric document id. A missing
                // root folder or a non-numeric target ends the case with the preview still hidden.
                if (shortcut.getShortcutType().equals(NodeType.DOCUMENT)){
                    Folder root = Folder.root;
                    if (root == null) break;
                    long documentId;
                    try {
                        documentId = Long.parseLong(shortcut.getTarget());
                    } catch (NumberFormatException e) {
                        break;
                    }
                    Content document = root.findDocument(documentId);
                    if (document != null){


                        // This local list shadows the adapter's items field and holds only the
                        // preview document.
                        ArrayList<Content> items = new ArrayList<>();
                        items.add(document);
                        holder.docAdapter.setItems(items);
                        holder.docAdapter.notifyDataSetChanged();


                        holder.docContainer.setVisibility(View.VISIBLE);

                    }
                }


            } break;

            case "GENERIC_BROADCAST":
            case "GENERIC":
            case "IMAGE": {
                iconRes = DrawableResources.ico_ux_speakerphone_24;
                // These types get no click action, so listeners left over from a recycled row are
                // cleared.
                holder.container.setOnClickListener(null);
                holder.bodyText.setOnClickListener(null);
            }break;

            default:
                // unknown types keep no icon and their current click listeners
                break;

        }

        // Any exception thrown while loading images or filling text is printed, and the rest of
        // the binding is skipped for that row.
        try {
            // Both image views are hidden first, and only the one that matches the type is shown
            // again: IMAGE rows use the large image, all other types with an image URL use the
            // avatar.
            holder.avatar.setVisibility(View.GONE);
            holder.largeImage.setVisibility(View.GONE);
            if (!AppUtils.isNullOrBlank(data.imageUrl)) {
                if (data.type.equals("IMAGE")) {
                    BitmapTypeRequest request = Glide.with(context)
                            .load(data.imageUrl)
                            .asBitmap();
                    request.placeholder(DrawableResources.ic_placeholder);
                    request.into(holder.largeImage);

                    holder.largeImage.setVisibility(View.VISIBLE);
                } else {
                    BitmapTypeRequest request = Glide.with(context)
                            .load(data.imageUrl)
                            .asBitmap();
                    request.placeholder(DrawableResources.ic_placeholder);
                    request.into(holder.avatar);
                    holder.avatar.setVisibility(View.VISIBLE);
                }
            }

            // Unread broadcast-style rows have no click to mark them read, so they are reported as
            // read when first shown. data.read stays false here, so the badge still shows during
            // this bind.
            if (!data.read) {
                holder.unreadBadge.setVisibility(View.VISIBLE);
                if (data.type.equals("GENERIC") ||
                    data.type.equals("GENERIC_BROADCAST") || data.type.equals("IMAGE")) {
                    ((MarkReadListener) context).markRead(data.notificationId);
                }
            } else {
                holder.unreadBadge.setVisibility(View.INVISIBLE);
            }
            holder.icon.setImageResource(iconRes);

            holder.actionText.setText(data.title);

            if (withImage != 0) {
                String text = data.getLink();
                // The regex matches mention tokens such as @{42}; linkifyMentions receives them
                // with the text color and data.labelsById, and the movement method makes the
                // produced links clickable.
                holder.bodyText.setText(AppUtils.linkifyMentions(context, text, "@\\{[0-9]+\\}", ColorSettings.getFirstInstance().getTextColor(), data.labelsById));
                holder.bodyText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.bodyText.setVisibility(AppUtils.isNullOrBlank(data.getLink()) ? View.GONE : View.VISIBLE);
                holder.bodyText.setMaxLines(2);
            } else {
                holder.bodyText.setText(data.message);
                holder.bodyText.setVisibility(AppUtils.isNullOrBlank(data.message) ? View.GONE : View.VISIBLE);
            }

            // Date and time are both derived from the same data.getDate() timestamp, split into
            // two views.
            holder.dateText.setText(String.format("%s", AppUtils.formatDate(context, data.getDate().getTime())));
            holder.timeText.setText(String.format("%s", AppUtils.formatTime(context, data.getDate().getTime())));

            holder.actionText.setMaxLines(100);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
