/*
 * Runs after the send confirmation. It posts a ChatClearTask to the fragment's root view, then
 * sends through the fragment's socket helper with the adapter's chat id, choosing the arguments by
 * chat type.
 */
package app.chat.docs;

import android.content.DialogInterface;

import app.chat.fragment.ChatClearTask;
import app.chat.fragment.ChatFragment;
import app.model2.UserProfile;

public class SendDialogListener implements DialogInterface.OnClickListener {

    public final SendClickListener listener;

    public SendDialogListener(SendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        ChatFragment fragment = (ChatFragment) listener.adapter.host;
        // Posting queues the clear on the view's message queue, so it runs after this callback
        // returns rather than immediately.
        fragment.rootView.post(new ChatClearTask(fragment));

        // Types 4 and 1 pass the first user's id, except type 4 outside the support view, which
        // passes null. Any other type sends nothing, and users must be non-empty for the get(0)
        // branches.
        if (listener.chat.getType() == 4 && fragment.isSupportView) {
            fragment.socketHelper.sendMessage(
                fragment.getContext(),
                Long.toString(listener.adapter.chatId),
                null,
                ((UserProfile) listener.users.get(0)).getUserId(),
                true,
                2
            );
        }
        else if (listener.chat.getType() == 4) {
            fragment.socketHelper.sendMessage(
                fragment.getContext(),
                Long.toString(listener.adapter.chatId), null, null,
                true, 2
            );
        }
        else if (listener.chat.getType() == 1) {
            fragment.socketHelper.sendMessage(
                fragment.getContext(),
                Long.toString(listener.adapter.chatId),
                null,
                ((UserProfile) listener.users.get(0)).getUserId(),
                false,
                2
            );
        }
    }
}
