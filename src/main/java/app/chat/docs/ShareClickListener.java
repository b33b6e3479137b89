/*
 * Handles a tap on a room row. With no chat id (-1), it opens the tapped room by its id.
 * Otherwise, for a non-hidden chat, it shows a confirmation whose positive action is
 * ShareDialogListener, which uses the holder captured here.
 */
package app.chat.docs;

import android.view.View;

import common.util.AppUtils;

import app.chat.fragment.ChatFragment;
import app.core2.StringIds;
import app.model2.ChatChannel;

public class ShareClickListener implements View.OnClickListener {

    public final ChatListAdapter adapter;
    public final ChatChannel chat;
    public final ChatListAdapter.ChatViewHolder holder;

    public ShareClickListener(ChatListAdapter adapter, ChatChannel chat, ChatListAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.chat = chat;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {

        if (adapter.chatId == -1L) {
            ((ChatFragment) adapter.host).openRoomById(chat.getChatId());
        }
        else {
            // Hidden chats are skipped silently, so no dialog and no share happen.
            if (!chat.hidden) {
                AppUtils.showConfirmDialog(
                    adapter.context,
                    String.format(AppUtils.getString(StringIds.TR_VAS_A_COMPARTIR), adapter.chatInfo.getName(), adapter.getDisplayName(chat)),
                    true,
                    new ShareDialogListener(this)
                );
            }
        }
    }
}
