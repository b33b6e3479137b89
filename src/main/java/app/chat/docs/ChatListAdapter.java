package app.chat.docs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.callbacks.Callback;
import app.content.marker.Displayable;
import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.friends.adapters.FriendAdapter;
import app.model2.ChatChannel;
import app.model2.ChatMessage;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.Folder;
import app.model2.UserProfile;
import app.session.FontProvider;
import app.session.SessionManager;

import java.util.ArrayList;

/**
 * Lists chats as share targets or, when chatId is -1, as a plain chat list, reusing the friend row
 * layout and holder so one-to-one rows can show the friend's presence and follow state.
 */
public class ChatListAdapter extends FriendAdapter implements Displayable {

    public final ColorSettings settings;
    public ArrayList<ChatChannel> items = new ArrayList<>();
    public boolean multiSelect;
    public Callback host;
    public long chatId;
    public Content chatInfo;
    /**
     * Ids of chats already sent the document in this session; rows whose chat id is here show the
     * sent label and lose their click listeners.
     */
    public ArrayList<Long> openRoomIds;


    /**
     * chatId is the id of the document being shared, or -1 for a normal chat list; the listeners
     * and holder branch on this sentinel.
     */
    public ChatListAdapter(Context context, Callback host, boolean multiSelect, long chatId) {
        super(context, false, false);
        this.host = host;
        this.multiSelect = multiSelect;

        this.openRoomIds = new ArrayList<>();
        this.chatId = chatId;

        this.settings = ColorSettings.getFirstInstance();

        // -1 means no document is being shared
        if (chatId != -1L) {
            this.chatInfo = Folder.root.findDocument(chatId);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_friend,
                parent, false);

        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Guards against null entries; a null item leaves the recycled row showing whatever it
        // last held.
        if (items.size() > 0 && items.get(position) != null) {

            final ChatChannel chat = items.get(position);
            ArrayList<UserProfile> users = chat.getUsers();

            ChatViewHolder sharingHolder = (ChatViewHolder) holder;

            sharingHolder.item = chat;
            // Rows are recycled, so every optional view is hidden first and only re-shown by the
            // branches below that need it.
            sharingHolder.messageText.setVisibility(View.GONE);
            sharingHolder.timeText.setVisibility(View.GONE);
            sharingHolder.dateText.setVisibility(View.GONE);
            sharingHolder.senderText.setVisibility(View.GONE);
            sharingHolder.readIcon.setVisibility(View.GONE);
            sharingHolder.messageText.setMaxLines(2);
            sharingHolder.chatIcon.setVisibility(View.GONE);

            // Friend details are bound for private chats, and for type 4 chats whose first user is
            // not the signed-in user.
            if (users.size() > 0 && (chat.isPrivate() || (
                    chat.getType().equals(4) &&
                    chat.getUsers().size() > 0 && !chat.getUsers().get(0).getUserId().equals(SessionManager.getInstance().getUser().getId())))){

                UserProfile user = users.get(0);

                FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
                friendViewHolder.friend = user;
                friendViewHolder.bindFriend();
            }
            else {
                // Group-like rows never show presence or follow views, so recycled state from a
                // friend row is cleared.
                sharingHolder.connectedIcon.setVisibility(View.GONE);
                sharingHolder.followingView.setVisibility(View.GONE);
            }

            // A chat without an id has no thread yet: tapping it goes through SendClickListener,
            // which opens or creates the chat instead of opening a room.
            if (chat.getChatId() == null) {

                sharingHolder.messagesContainer.setVisibility(View.GONE);

                SendClickListener listener = new SendClickListener(this, users, chat);

                sharingHolder.root.setOnClickListener(listener);
                sharingHolder.sendButton.setOnClickListener(listener);
            }
            else {

                sharingHolder.messagesContainer.setVisibility(View.VISIBLE);

                if (chat.getMessages().size() > 0) {

                    // Only the first message is previewed, so the list is expected to hold the
                    // latest message first.
                    ChatMessage message = chat.getMessages().get(0);

                    sharingHolder.messageText.setText(message.getPayload());

                    // Message types 2 and 3 carry documents; a fixed label replaces their payload
                    // text.
                    if (message.getType().equals(2) ||
                        message.getType().equals(3))
                    {
                        sharingHolder.messageText.setText(AppUtils.getString(StringIds.TR_DOCUMENTO));
                    }

                    sharingHolder.messageText.setVisibility(View.VISIBLE);

                    // In type 2 chats the sender's nickname prefixes the preview, and the preview
                    // drops to one line to make room.
                    if (chat.getType().equals(2)) {

                        for (UserProfile user : users) {
                            if (user.getId().equals(message.getUserId())) {

                                if (!AppUtils.isBlank(user.getNickname())) {
                                    sharingHolder.senderText.setText(String.format("%s:", user.getNickname()));
                                    sharingHolder.senderText.setVisibility(View.VISIBLE);
                                    sharingHolder.messageText.setMaxLines(1);
                                }
                            }
                        }
                    }

                    sharingHolder.timeText.setText(String.format("%s", AppUtils.formatDate(context, message.getTimeMillis())));
                    sharingHolder.timeText.setVisibility(View.VISIBLE);

                    sharingHolder.dateText.setText(String.format("%s", AppUtils.formatTime(context, message.getTimeMillis())));
                    sharingHolder.dateText.setVisibility(View.VISIBLE);

                    // The read tick shows only on the user's own messages: gray by default, tinted
                    // with the theme text color once lastReadId has reached the message's resolved
                    // id. For example, lastReadId 40 and resolved id 38 shows it as read.
                    if (message.getUserId().equals(SessionManager.getInstance().getUserId())) {

                        sharingHolder.readIcon.setVisibility(View.VISIBLE);

                        sharingHolder.readIcon.setColorFilter(context.getResources().getColor(ColorRes.gray), PorterDuff.Mode.SRC_IN);

                        if (chat.getLastReadId() != null && message.getResolvedId() != null) {
                            if (chat.getLastReadId() >= message.getResolvedId()) {
                                sharingHolder.readIcon.setVisibility(View.VISIBLE);
                                sharingHolder.readIcon.setColorFilter(settings.getTextColor(), PorterDuff.Mode.SRC_IN);
                            }
                        }
                    }
                }

                sharingHolder.chatNotificationContainer.setVisibility(View.VISIBLE);

                // A null or zero unread count hides the badge.
                if (chat.getUnreadCount() != null && chat.getUnreadCount() != 0) {
                    sharingHolder.messageCountView.setText(String.format("%s", chat.getUnreadCount()));
                    sharingHolder.messageCountView.setVisibility(View.VISIBLE);
                }
                else {
                    sharingHolder.messageCountView.setVisibility(View.GONE);
                }

                ShareClickListener listener = new ShareClickListener(this, chat, sharingHolder);

                sharingHolder.root.setOnClickListener(listener);
                sharingHolder.sendButton.setOnClickListener(listener);
            }

            // The avatar lookup reads media by info.url and can throw on missing data; any failure
            // is logged so the rest of the row still binds.
            try {
                if (chat.getType().equals(2) ||
                    chat.getType().equals(3) ||
                    (chat.getType().equals(4) && (chat.getUsers().size() == 0 || chat.getUsers().get(0).getUserId().equals(SessionManager.getInstance().getUser().getId()))))
                {
                    String fileName = (String) chat.media.get(chat.info.url);

                    sharingHolder.avatar.bindAvatar(context.getApplicationContext(), fileName, null, false);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Group rows use the chat's own color as background with white text; private and type
            // 4 rows reset to white with theme grays, since recycled rows keep earlier colors.
            if (!chat.isPrivate() && !chat.getType().equals(4)) {
                sharingHolder.followingView.setText(String.format("%s", (AppUtils.isBlank(chat.getName()) ? "" : chat.getName())));

                sharingHolder.followingView.setTextColor(Color.WHITE);

                sharingHolder.root.setBackgroundColor(chat.getColor() == null ? Color.TRANSPARENT : AppUtils.parseColor(chat.getColor()));

                sharingHolder.messageText.setTextColor(Color.WHITE);
                sharingHolder.timeText.setTextColor(Color.WHITE);
                sharingHolder.dateText.setTextColor(Color.WHITE);

                sharingHolder.nameView.setVisibility(View.GONE);
                sharingHolder.followingView.setVisibility(View.VISIBLE);
            }
            else {
                sharingHolder.messageText.setTextColor(context.getResources().getColor(ColorRes.colorTextGray));
                sharingHolder.timeText.setTextColor(context.getResources().getColor(ColorRes.black));
                sharingHolder.dateText.setTextColor(context.getResources().getColor(ColorRes.document_button_gray));

                sharingHolder.followingView.setTextColor(Color.BLACK);

                sharingHolder.root.setBackgroundColor(Color.WHITE);
            }

            ((FriendViewHolder) holder).groupView.setVisibility(chat.isPrivate() && sharingHolder.messageText.getText().toString().length() == 0 ? View.VISIBLE : View.GONE);

            // Share mode only: a hidden chat, or one already picked, shows the sent label and
            // ignores taps so the document is not sent twice.
            if (chatId != -1L) {
                if (chat.hidden || (openRoomIds != null && openRoomIds.contains(chat.getChatId())))
                {
                    sharingHolder.sentText.setText(AppUtils.getString(StringIds.TR_ENVIADO));

                    sharingHolder.root.setOnClickListener(null);
                    sharingHolder.sendButton.setOnClickListener(null);

                    sharingHolder.sentText.setVisibility(View.VISIBLE);
                    sharingHolder.sendButton.setVisibility(View.GONE);
                }
                else {
                    sharingHolder.sentText.setVisibility(View.GONE);
                    sharingHolder.sendButton.setVisibility(View.VISIBLE);
                }
            }

            // Adds a spacer only under the last row.
            sharingHolder.spaceView.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Types 2 and 3 use the chat name; all other types need at least one user and prefer the
     * nickname, else first and last name.
     */
    public final String getDisplayName(ChatChannel item) {

        if (item.getType().equals(2) || item.getType().equals(3)) {
            return item.getName();
        }
        else {
            return !AppUtils.isBlank(item.getUsers().get(0).getNickname()) ? item.getUsers().get(0).getNickname() : String.format("%s %s", item.getUsers().get(0).getFirstName(), item.getUsers().get(0).getLastName());
        }
    }

    /**
     * Copies into the existing list so references to items stay valid; the caller must call
     * refresh to redraw.
     */
    public void setItems(ArrayList<ChatChannel> array) {
        items.clear();
        items.addAll(array);
    }

    public class ChatViewHolder extends FriendViewHolder {

        public View root;

        public TextView timeText;
        public TextView dateText;
        public TextView messageText;
        public TextView senderText;

        public ImageView readIcon;

        public TextView sentText;

        public ImageView sendButton;

        public View spaceView;

        public View messagesContainer;

        public ChatChannel item;

        public ChatViewHolder(View root) {
            super(root);

            this.root = root;

            this.spaceView = root.findViewById(ViewIds.support_chat_space);

            this.messageText = root.findViewById(ViewIds.tv_item_chat_list_message);
            this.messageText.setTypeface(FontProvider.getInstance().regular);

            this.senderText = root.findViewById(ViewIds.tv_item_chat_list_message_sender_username);
            this.senderText.setTextColor(Color.WHITE);
            this.senderText.setTypeface(FontProvider.getInstance().bold);

            this.readIcon = root.findViewById(ViewIds.iv_item_chat_message_read_icon);
            this.readIcon.setColorFilter(settings.getTextColor(), PorterDuff.Mode.SRC_IN);

            this.timeText = root.findViewById(ViewIds.tv_item_chat_list_time);
            this.timeText.setTypeface(FontProvider.getInstance().medium);

            this.dateText = root.findViewById(ViewIds.tv_item_chat_list_date);
            this.dateText.setTypeface(FontProvider.getInstance().medium);

            this.messagesContainer = root.findViewById(ViewIds.container_chat_messages);

            this.sentText = root.findViewById(ViewIds.tv_item_chat_list_sent);

            this.sendButton = root.findViewById(ViewIds.iv_item_chat_list_send_doc_friend);

            // The send arrow is set only in share mode; in a plain list the button keeps its
            // layout default.
            if (chatId != -1L) {
                AppUtils.setIconByKey("DOCUMENTATION_BOTTOM_NAVIGATION_SHARE_CHAT", sendButton, DrawableResources.ic_right_arrow);
            }
        }
    }
}
