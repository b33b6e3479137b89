/*
 * Handles a tap on a chat row. When the adapter has no chat id (-1), it navigates using the
 * captured users and chat type. Otherwise it asks for confirmation and hands the send to
 * SendDialogListener, which reads this listener's adapter, users and chat.
 */
package app.chat.docs;

import android.view.View;

import common.util.AppUtils;

import app.core2.StringIds;
import app.model2.ChatChannel;
import app.session.Navigator;
import app.chat.fragment.ChatFragment;

import java.util.ArrayList;

public class SendClickListener implements View.OnClickListener {

    public final ChatListAdapter adapter;
    public final ArrayList users;
    public final ChatChannel chat;

    public SendClickListener(ChatListAdapter adapter, ArrayList users, ChatChannel chat) {
        this.adapter = adapter;
        this.users = users;
        this.chat = chat;
    }

    @Override
    public void onClick(View view) {

        // Multi-select is checked first when no chat id is set. Both -1 branches navigate instead
        // of sending.
        if (adapter.chatId == -1L && adapter.multiSelect) {
            ((ChatFragment) adapter.host).openChat(users, chat.getType());
        }
        else if (adapter.chatId == -1L) {

            ChatFragment fragment = (ChatFragment) adapter.host;

            Navigator.openChatList(fragment.getContext(), users, chat.getType(), fragment.rooms, false);
        }
        else {
            // Hidden chats get no dialog, so a tap on them does nothing while a chat id is set.
            if (!chat.hidden) {
                AppUtils.showConfirmDialog(
                    adapter.context,
                    String.format(
                        AppUtils.getString(StringIds.TR_VAS_A_COMPARTIR),
                        adapter.chatInfo.getName(),
                        adapter.getDisplayName(chat)
                    ),
                    true,
                    new SendDialogListener(this)
                );
            }
        }
    }
}
