/*
 * On confirmation, it gives haptic feedback on the row and posts a ChatRefreshTask to the
 * fragment's root view. It then sends the tapped chat's id to the adapter's chat through the
 * socket helper.
 */
package app.chat.docs;

import android.content.DialogInterface;

import app.chat.fragment.ChatFragment;
import app.chat.fragment.ChatRefreshTask;

public class ShareDialogListener implements DialogInterface.OnClickListener {

    public final ShareClickListener listener;

    public ShareDialogListener(ShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        listener.holder.root.performHapticFeedback(16, 2);

        ChatFragment fragment = (ChatFragment) listener.adapter.host;
        fragment.rootView.post(new ChatRefreshTask(fragment));

        // Only type 3 chats that are not active are skipped. Every other chat sends.
        if (listener.chat.getType() != 3 || listener.chat.isActive()) {
            fragment.socketHelper.sendMessage(
                fragment.getContext(),
                Long.toString(listener.adapter.chatId),
                listener.chat.getChatId(),
                null,
                false,
                2
            );
        }
    }
}
